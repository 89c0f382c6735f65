/*
 * Edits the three server base addresses, for the main IP, the map service and video, which
 * LoginActivity loads into Constants at login. Each field is filled from its preference file
 * (USER_CONFIG "IP", MAP_BASIC_CONFIG "mapbasicip", VIDEO_BASIC_CONFIG "video") and falls back to
 * the server_ip resource when the stored value is empty. Saving checks the fields in order and
 * commits each valid one before checking the next. Only when all three pass are Constants updated
 * and the screen closed.
 */
package fensaro.xqsmanager.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.util.Constants;

public class SetActivity extends ActivityEx {
	
	private EditText et_iP,et_map_basic,et_video_basic;
	private TextView btnsave;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		ExitApplication.getInstance().addActivity(this);
		btnsave = (TextView) findViewById(R.id.btnsave);
		et_iP = (EditText) findViewById(R.id.et_iP);
		et_map_basic=(EditText) findViewById(R.id.et_map_basic);

		SharedPreferences sp = getSharedPreferences("USER_CONFIG",
		MODE_PRIVATE);
		String spip = sp.getString("IP", "");
		if (TextUtils.isEmpty(spip))
			et_iP.setText(getString(R.string.server_ip));
		else
			et_iP.setText(spip);

		SharedPreferences mapBasicIP=getSharedPreferences("MAP_BASIC_CONFIG", MODE_PRIVATE);
		String mapbasicip = mapBasicIP.getString("mapbasicip", "");

		if (TextUtils.isEmpty(mapbasicip))
			et_map_basic.setText(getString(R.string.server_ip));
		else
			et_map_basic.setText(mapbasicip);

		et_video_basic=(EditText) findViewById(R.id.et_video_basic);
		String	video=getSharedPreferences("VIDEO_BASIC_CONFIG", MODE_PRIVATE).getString("video", "");
		if(TextUtils.isEmpty(video))
			et_video_basic.setText(getString(R.string.server_ip));
		else
			et_video_basic.setText(video);

		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!et_iP.getText().toString().trim().startsWith("http://")) {
					showToast("IP地址有误,请重新填写");
				} else {
					SharedPreferences sp = getSharedPreferences("USER_CONFIG",
					MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("IP", et_iP.getText().toString());
					editor.commit();

					if (!et_map_basic.getText().toString().trim().startsWith("http://")) {
						showToast("地图服务IP地址有误,请重新填写");
					}else{
					SharedPreferences mapBasicConfig = getSharedPreferences("MAP_BASIC_CONFIG",
							MODE_PRIVATE);
					SharedPreferences.Editor edit = mapBasicConfig.edit();
					edit.putString("mapbasicip",
							et_map_basic.getText().toString().trim());
					edit.commit();

						if (!et_video_basic.getText().toString().trim().startsWith("http://")) {
							showToast("IP地址有误,请重新填写");
						} else {
							SharedPreferences videoBasicConfig = getSharedPreferences("VIDEO_BASIC_CONFIG",
									MODE_PRIVATE);
							SharedPreferences.Editor edit1 = videoBasicConfig.edit();
							edit1.putString("video",
									et_video_basic.getText().toString());
							edit1.commit();

							// Constants are updated right away, so a login started after this
							// screen closes uses the new trimmed addresses.
							Constants.SERVER_PATH = et_iP.getText().toString().trim();
							Constants.MAP_SERVER_PATH=et_map_basic.getText().toString().trim();
							Constants.baseVideoUrl=et_video_basic.getText().toString().trim();
							if (Constants.SERVER_PATH != null || Constants.MAP_SERVER_PATH!=null||Constants.baseVideoUrl!=null) {
								showToast("保存成功");
								finish();
							}
						}
					}
				}

			}
		});
	}
}
