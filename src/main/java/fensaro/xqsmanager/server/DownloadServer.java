/*
 * Started service that turns local broadcasts with action com.zhongjinghetian.download.www into
 * DownloadManager jobs. Each job is Wi-Fi only and is saved to the path given in the
 * "downloadInfo" bundle. For every job it registers a one-time system receiver for download
 * completion. When the matching id arrives, that receiver unregisters itself, reads the job status
 * and sends local broadcast com.zhongjing.install.www with msg "OK" on success or "false"
 * otherwise. The request receiver is registered on first start and removed in onDestroy.
 */
package fensaro.xqsmanager.server;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import fensaro.xqsmanager.R;

import java.io.File;

public class DownloadServer extends Service {

	private DownloadManager downloadManager;
	private String serviceString = Service.DOWNLOAD_SERVICE;
	/**
	 * Id of the most recently enqueued job; every completion receiver compares against this field,
	 * so a newer request replaces the id they wait for.
	 */
	private long downloadId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 ** 第一次创建时调用
	 **/
	@Override
	public void onCreate() {
		super.onCreate();
		// Set once here and used by the request receiver and the status query.
		downloadManager = (DownloadManager) getSystemService(serviceString);
	}

	/**
	 * Null until the first onStartCommand, which makes later starts reuse the same registration.
	 */
	private BroadcastReceiver mReceiver;
	/**
	 * 服务销毁后 删除broadcast
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 注册Broadcast（只收本应用内 LocalBroadcastManager 发来的下载请求；再次启动时沿用已注册的）
		if (mReceiver == null) {
			this.mReceiver = new MyReceiver();
			IntentFilter filter = new IntentFilter("com.zhongjinghetian.download.www");
			LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
		}
		// START_NOT_STICKY: the system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}
	
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The sender puts "downloadUrl" and "filepath" inside a Bundle stored under the extra
			// "downloadInfo".
			Bundle bundle = intent.getBundleExtra("downloadInfo");
			String downloadUrl = bundle.getString("downloadUrl");
			String filepath = bundle.getString("filepath");
			Uri url = Uri.parse(downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(url);
			// 设置什么网络情况下可以下载
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			// 设置保存的路径
			File f = new File(filepath);
			Uri pathUri = Uri.fromFile(f);
			request.setDestinationUri(pathUri);
			request.setTitle(getString(R.string.app_name));
			request.setDescription("正在下载");
			// 设置，下载时，通知栏显示途中
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			// enqueue returns the job id that the completion broadcast carries in
			// EXTRA_DOWNLOAD_ID.
			downloadId = downloadManager.enqueue(request);

			// 注册广播接收者，监听下载状态
			IntentFilter filter=new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// Registered on the service context instead of LocalBroadcastManager, because
			// DownloadManager sends completion as a system broadcast.
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// 检查下载状态
					long id=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					// Completions of other downloads, or a missing id read as -1, are ignored.
					if (downloadId == id) {
						// 本次下载已结束，不再监听
						DownloadServer.this.unregisterReceiver(this);
						DownloadManager.Query query = new DownloadManager.Query();
						query.setFilterById(downloadId);
						Cursor c = downloadManager.query(query);
						// If the job row is gone, no install broadcast is sent.
						if (c.moveToFirst()) {
							int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
							int status = c.getInt(columnIndex);
							String statusText = "";
							switch (status) {
							// Paused, pending and running all map to "STATUS_RUNNING", so they are
							// reported as "false".
							case DownloadManager.STATUS_PAUSED:
							case DownloadManager.STATUS_PENDING:
							case DownloadManager.STATUS_RUNNING:
								statusText = "STATUS_RUNNING";
								break;
							case DownloadManager.STATUS_SUCCESSFUL:
								statusText = "STATUS_SUCCESSFUL";
								break;
							case DownloadManager.STATUS_FAILED:
								statusText = "STATUS_FAILED";
								break;
							default :
								statusText = "未知状态";
								break;
							}
							if(statusText.equals("STATUS_SUCCESSFUL")){
								Intent sendBroadcast = new Intent();
								sendBroadcast.setAction("com.zhongjing.install.www");
								sendBroadcast.putExtra("msg", "OK");
								LocalBroadcastManager.getInstance(DownloadServer.this).sendBroadcast(sendBroadcast);
							}else{
								Intent sendBroadcast = new Intent();
								sendBroadcast.setAction("com.zhongjing.install.www");
								sendBroadcast.putExtra("msg", "false");
								LocalBroadcastManager.getInstance(DownloadServer.this).sendBroadcast(sendBroadcast);
							}
						}
						// The cursor is closed whether or not it had a row.
						c.close();
					}
				}
			};
			DownloadServer.this.registerReceiver(receiver, filter);
		}
	}
	
}
