/*
 * List adapter for camera entries of the form "name,id". Each row shows the name and a cached
 * screenshot, and builds a stream URL by putting the id between two fixed parts; the URL is stored
 * per position in urlList. Tapping a row opens AlraRiaActivity with the URL and the name. It also
 * starts a background task that opens the stream with Thumbnailer, waits until it is ready and
 * grabs one frame. That frame becomes an ARGB_8888 bitmap saved in screenshotCache under the
 * tapped name, so later row binds show it.
 */
package fensaro.xqsmanager.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.alraria.sample.activity.AlraRiaActivity;
import org.alraria.sample.util.ThreadPool;
import org.alraria.sample.util.screenshotCache;

import veg.mediaplayer.sdk.Thumbnailer;

public class VideoLIstAdapter extends BaseAdapter{
	
	/**
	 * Prefix and suffix placed around an entry's id to form the stream URL.
	 */
	private String address1 = "rtsp://203.0.113.152:554/pag://192.168.20.23:7302:";
	private String address2 = ":1:SUB:TCP?cnid=1&pnid=1";
	//放视屏个数的数组data
	private String[] data;
	private Activity act;
	private List<String> urlList;
	
	public VideoLIstAdapter(Activity act, String[] data){
		this.act = act;
		this.data = data;
		// Filled with nulls up to data.length so set(position) works in any binding order; a slot
		// holds a URL only after its row has been bound.
		urlList = new ArrayList<String>(Collections.nCopies(data.length, null));
	}
	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater factory = LayoutInflater.from(act);
		ViewHolder holder = null;
			// A new row is inflated only when no recycled view is given; otherwise the holder
			// stored in its tag is reused.
			if(convertView == null){	//只有行存在，那么下面的视屏就不用加载
				convertView = factory.inflate(R.layout.item_list, null);
				holder = new ViewHolder();
				holder.text = (TextView)convertView.findViewById(R.id.tv_list);
				holder.videoImg = (ImageView)convertView.findViewById(R.id.iv_video_img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			//拼接地址
			String[] NameAndAddress = ((String)getItem(position)).split(",");
			String name = NameAndAddress[0];
			String url = address1+NameAndAddress[1]+address2;
			this.urlList.set(position, url);
			holder.text.setText(name);
			// Screenshots are keyed by camera name, so a row shows a frame only after a tap on
			// that camera has stored one.
			Bitmap bitmap = screenshotCache.getInstance().Get(name);
			if (bitmap != null) {
				holder.videoImg.setImageBitmap(bitmap);
			}else{
				holder.videoImg.setImageResource(R.drawable.statistical_top_bg);
				Log.e("test", "设置背景图片为空");
			}
			
			convertView.setOnClickListener(new OnClickListener() {	
				public void onClick(View v) {
					
					// The URL is read from urlList when the tap happens, using the position
					// captured when the row was bound.
					String url = urlList.get(position);
					LogUtil.e("playUrl = "+url);
					
					Intent go2 = new Intent(act,AlraRiaActivity.class);
					
					go2.putExtra("url", url);
					
					TextView text = (TextView)v.findViewById(R.id.tv_list);
					Log.e("test", "摄像头名字="+text.getText());
					go2.putExtra("tag", text.getText());
					// Must be set before execute, because createTask copies tag when the task is
					// built.
					tag = text.getText().toString();
					//当点击的时候就开始获取屏幕快照
					execute(position);
					act.startActivity(go2);
				}
			});

		return convertView;
	}
	/**
	 * Name of the last tapped camera; createTask reads it to choose the cache key.
	 */
	String tag = null;
	//这个方法的作用是：为了每次都异步加载视屏图片
	private void execute(final int position){
		// Each tap makes a new single-thread pool, so the frame grab runs off the UI thread.
		new ThreadPool(1).runTask(createTask(position));
	}
	
	private Runnable createTask(final int position){
		// Copied now so a later tap that changes tag cannot change the key this task saves under.
		final String name = tag;
		return new Runnable(){
			public void run() {
				Thumbnailer thumbnailer = new Thumbnailer(act); //创建thumbnailer需要一个context
				
					String url = urlList.get(position);
					// Open returns an object that is notified once the stream is ready.
					Object waiter = thumbnailer.Open(url);//返回的waiter用于同步
					
								synchronized (waiter) { //使用waiter进行同步
									try {
										// Blocks this worker thread until the waiter is notified.
										waiter.wait(); //如果没有收到OpenReady消息，此句将阻塞
									} catch (InterruptedException e) {
										e.printStackTrace();
										Log.e("test", "等待对象报错"+e.getMessage());
									}	
								}
								
								Thumbnailer.ThumbnailFrame shot = null;
								try {
									shot = thumbnailer.getFrame(); //获取一个视频帧
									shot.getData().rewind(); //重置一下缓冲区的指针，不重置会导致从非0位置取数据
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// Closing in finally releases the stream even when getFrame
									// throws.
									thumbnailer.Close(); //关闭视频流
								}
								Bitmap bmp = null;
								try {
									// If getFrame failed, shot is null and the exception is caught
									// here, leaving bmp null so nothing is cached.
									bmp = Bitmap.createBitmap(shot.getWidth(),shot.getHeight(), Bitmap.Config.ARGB_8888);
									bmp.copyPixelsFromBuffer(shot.getData()); //使用buffer初始化bitmap
								} catch (Exception e) {
									e.printStackTrace();
								}
								if(bmp != null){
										if(!TextUtils.isEmpty(name)){
											screenshotCache.getInstance().Put(bmp,name);
										}else{
											Log.e("test", "tag为空，无法保存图片");
										}
											
								}else{
									Log.e("test", "图片为空");
								}
				}
				
		};
	}
	
	class ViewHolder{ 
		TextView text;
		ImageView videoImg;
	}
}
