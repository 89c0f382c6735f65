/*
 * Plays one video in a VideoView, reading its title and path from the launching Intent, with a
 * back button that finishes the activity.
 */
package org.alraria.sample.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;

/**
 * 视频播放：标题为摄像头名称（extra "tag"），播放地址为extra "url"
 */
public class AlraRiaActivity extends ActivityEx implements View.OnClickListener {
	@BindView(id = R.id.btn_return)
	private ImageView btn_return;
	@BindView(id = R.id.tv_title)
	private TextView tv_title;
	@BindView(id = R.id.vv_alraria)
	private VideoView vv_alraria;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alraria);
		ExitApplication.getInstance().addActivity(this);
		AnnotateUtil.initBindView(this);
		btn_return.setOnClickListener(this);
		tv_title.setText(getIntent().getCharSequenceExtra("tag"));
		vv_alraria.setVideoPath(getIntent().getStringExtra("url"));
		// start() is called straight after the path is set; VideoView begins playing once the
		// source has been prepared.
		vv_alraria.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		default:
			break;
		}
	}
}
