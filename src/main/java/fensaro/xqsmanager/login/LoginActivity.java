/*
 * Runs the login screen. On creation it registers a local-broadcast listener for download results,
 * starts DownloadServer, fills in saved credentials and asks the server over Volley whether a
 * newer app version exists. Pressing login loads three server base addresses from preference files
 * into Constants. A worker thread then sends the login request and polls StatusManager every 200
 * ms until the status leaves 1. Worker threads and callbacks reach the UI only by posting codes to
 * Myhandler, which shows dialogs, installs a downloaded APK whose signature matches this app, or
 * opens the home screen.
 */
package fensaro.xqsmanager.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.HomeActiivty;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.base.LoginResult;
import fensaro.xqsmanager.bean.UserInfoManager;
import fensaro.xqsmanager.bean.VersionUpdate;
import fensaro.xqsmanager.data.DataManager;
import fensaro.xqsmanager.data.StatusManager;
import fensaro.xqsmanager.server.DownloadServer;
import fensaro.xqsmanager.util.CommonUtils;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.util.LogUtil;
import fensaro.xqsmanager.util.SharedPreferencesUtils;

import java.io.File;
import java.sql.Date;
import java.util.Arrays;
import java.text.SimpleDateFormat;

import org.alraria.sample.util.CacheHelper;

public class LoginActivity extends ActivityEx implements View.OnClickListener {

    @BindView(id = R.id.et_login_user)
    private EditText et_admin;
    @BindView(id = R.id.et_login_pwd)
    private EditText et_pwd;
    @BindView(id = R.id.btn_login)
    private Button btn_login;
    @BindView(id = R.id.btn_set)
    private TextView btn_set;

    private RequestQueue MyQueue;
    private String downloadUrl;
    private String filepath;
    private Activity act;
    /**
     * Stays null when onCreate finishes early for a brought-to-front launch, which is why
     * onDestroy checks it before unregistering.
     */
    private BroadcastReceiver mInstallReceiver; // 安装应用的监听器

    /**
     * Set only from the trimmed text fields in onClick, and read later by Login on the worker
     * thread when it sends the request and when it saves the credentials.
     */
    private String user = "";
    private String pwd = "";
    /**
     * Written by Login on the worker thread as "yyyy-MM-dd HH:mm", then read on the main thread
     * and passed to HomeActiivty as the "time" extra.
     */
    String time;
    /**
     * Cleared by the first MSG_LOGIN_FAIL, so at most one automatic retry happens. No shown code
     * sets it back to true, so later failures in this instance only show the toast.
     */
    boolean isLogin = true; //是否是第一次联网登录
    /**
     * Copied from DataManager.loginbean only when the login status reaches 2. Both
     * MSG_LOGIN_SUCCEED and MSG_LOGIN_null read it, so it is set before either message is sent.
     */
    public LoginResult loginbean;
    private boolean isExit = false; // 是否退出
    private final int GetAppNewVersionSucess = 0x001;
    private final int GetAppNewVersionFill = 0x002;
    //检查客户端更新失败
    private final int MSG_UPDATE_CHECK_FAIL = 0x003;
    //不需要更新
    private final int MSG_CLIENT_NOTNEED_UPDATE = 0x004;
    //需要更新
    private final int MSG_CLIENT_NEED_UPDATE = 0x005;

    //文件下载成功
    private final int MSG_FILE_DOWN_SUCCEED = 0x006;
    //文件下载失败
    private final int MSG_FILE_DOWN_FAIL = 0x007;

    //登录验证通过
    private final int MSG_LOGIN_SUCCEED = 0x008;
    //登录验证本地null
    private final int MSG_LOGIN_null = 0x009;
    //登录验证失败
    private final int MSG_LOGIN_FAIL = 0x00A;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity. Every
     * dialog, toast and activity start triggered by background work goes through its message
     * codes.
     */
    private Handler Myhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_CHECK_FAIL:// 获取更新失败
                    LogUtil.e("获取更新失败");
                    break;

                case MSG_CLIENT_NOTNEED_UPDATE:
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle(R.string.menu_checkupdate);
                    builder.setMessage(R.string.notneedupdate);
                    builder.setPositiveButton(R.string.OK, null);
                    builder.create().show();
                    break;
                case MSG_CLIENT_NEED_UPDATE:
                    // msg.obj is the url from the version response. An empty or null url means the
                    // server asked for an update but gave nothing to download.
                    String result = (String) msg.obj;
                    if (TextUtils.isEmpty(result)) {
                        showToast("检查更新失败");
                        return;
                    }
                    downloadUrl = result;
                    // 弹出更新提示窗
                    AlertDialog.Builder updateBuilder = new AlertDialog.Builder(LoginActivity.this);
                    updateBuilder.setTitle(R.string.menu_checkupdate);
                    updateBuilder.setMessage(R.string.needupdate);
                    updateBuilder.setPositiveButton(R.string.updatenow,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The update path is derived from the download url, and any file
                            // already there is removed so that a finished download is not confused
                            // with an old one. A local broadcast then carries the url and path in
                            // a Bundle under the "downloadInfo" extra.
                            filepath = CommonUtils.getUpdateFile(act,downloadUrl);
                            File file =new File(filepath);
                            if(file.exists()&&file.isFile()){
                                file.delete();
                            }
                            LogUtil.e("保存路径"+filepath);
                            LogUtil.e("下载路径"+downloadUrl);
                            //发送广播通知服务下载
                            Intent broad=new Intent();
                            broad.setAction("com.zhongjinghetian.download.www");
                            Bundle bundle = new Bundle();
                            bundle.putString("downloadUrl",downloadUrl);
                            bundle.putString("filepath", filepath);
                            broad.putExtra("downloadInfo", bundle);
                            LocalBroadcastManager.getInstance(act).sendBroadcast(broad);
                            Toast.makeText(act, "请在任务栏查看下载进度", Toast.LENGTH_SHORT).show();
                        }
                    });
                    updateBuilder.setNegativeButton(R.string.updatenexttime, null);
                    updateBuilder.create().show();
                    break;
                case MSG_FILE_DOWN_SUCCEED:
                    // Installs only when this instance chose a target path and the archive's
                    // package name and signatures match the installed app. Any other case is shown
                    // as a failed download.
                    if (filepath == null || !hasOwnSignature(filepath)) {
                        closeProgressDialog();
                        showToast("下载失败，稍后再试");
                        break;
                    }
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                    // The installer is opened through ACTION_VIEW with the APK MIME type and a
                    // file Uri, in a new task.
                    updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    updateIntent.setDataAndType(Uri.fromFile(new File(filepath)),"application/vnd.android.package-archive");
                    startActivity(updateIntent);
                    break;

                case MSG_FILE_DOWN_FAIL:
                    closeProgressDialog();
                    showToast("下载失败，稍后再试");
                    break;

                case MSG_LOGIN_SUCCEED:
                    closeProgressDialog();
                    // The login result is handed to the ExitApplication singleton before
                    // HomeActiivty starts. Calling finish removes this screen from the back stack.
                    ExitApplication.getInstance().SetLoginResult(loginbean);
                    Intent intent = new Intent(mContext, HomeActiivty.class);
                    intent.putExtra("username", et_admin.getText().toString());
                    intent.putExtra("time", time);
                    startActivity(intent);
                    finish();
                    break;

                case MSG_LOGIN_FAIL:
                    closeProgressDialog();
                    // The progress dialog is closed before the retry, so the second attempt runs
                    // with no dialog and shows only its own outcome.
                    if (isLogin) {
                        isLogin = false;
                        getLoginData();
                    } else {
                        showToast("网络不佳，请稍后重试");
                    }
                    break;
                case MSG_LOGIN_null:
                    closeProgressDialog();
                    // Status 1 means a wrong username or password. Any other status that is
                    // neither 0 nor 6 gets the connection message; for example, status 3 shows
                    // "链接服务器失败".
                    if (loginbean.getErrStatus() == 1) {
                        showToast("用户名密码错误");
                    } else {
                        showToast("链接服务器失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that only brings an existing task forward closes at once, without a layout,
        // receiver, service or version check.
        if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
            finish();   //当前activity结束
        }else{
            act = this;
            setContentView(R.layout.activity_login);
            ExitApplication.getInstance().addActivity(this);
            // Runs after setContentView so that the @BindView ids can be found in the inflated
            // layout.
            AnnotateUtil.initBindView(this);
            //注册安装应用的监听
            mInstallReceiver =new InstallReceiver();
            IntentFilter filter = new IntentFilter("com.zhongjing.install.www");
            // Registered with LocalBroadcastManager, so only in-process broadcasts with this
            // action reach InstallReceiver.
            LocalBroadcastManager.getInstance(act).registerReceiver(mInstallReceiver, filter);   //用于接收下载结果的反馈

            //开始下载服务的启动
            Intent start=new Intent(act,DownloadServer.class);
            startService(start);
            initView();
        }

    }


    /**
     * 初始化
     */
    private void initView() {
        MyQueue = HttpUtils.getInstance().getQueue();
        btn_login.setOnClickListener(this);
        btn_set.setOnClickListener(this);
        // These locals hide the user and pwd fields. The fields stay empty until the login button
        // is pressed. The form is filled only when both saved values are non-empty.
        String user = (String) SharedPreferencesUtils.getParam(mContext, "user", "");
        String pwd = (String) SharedPreferencesUtils.getParam(mContext, "password", "");
        if (!user.equals("") && !pwd.equals("")) {
            et_admin.setText(user);
            et_pwd.setText(pwd);
        }

        //检查新版本
        getAppNewVersion();

    }

    /**
     * 连接网络检查更新
     *
     */
    private void getAppNewVersion() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        // With no active or no available network, the only effect is a toast. No later check is
        // scheduled.
        if (null != netInfo && netInfo.isAvailable()) {
            CheckUpData();
        } else {
            Toast.makeText(LoginActivity.this, "未连接网络，请连接网络后再试。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开始请求数据
     */
    private void CheckUpData() {
        // getVersion runs off the main thread. Thread.run here has no Runnable, so the super.run()
        // call does nothing.
        new Thread() {
            public void run() {
                getVersion();
                super.run();
            }
        }.start();
    }

    /**
     * 请求服务器版本号
     */
    private void getVersion() {
        //获取apk的名称以便请求服务器地址
        String appName = getString(R.string.app_updateName);
        // If the package lookup fails, version code 0 is still sent to the server.
        int appVersion = 0;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            appVersion = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        String methodPath = Constants.getApkUrl(appName, appVersion);
        LogUtil.e("methodPath=" + methodPath);
        Response.Listener<String> lis = new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                LogUtil.e("result=" + result);

                Gson gson = new Gson();
                VersionUpdate versionUpdate = null;
                try {
                    versionUpdate = gson.fromJson(result, VersionUpdate.class);
                } catch (JsonSyntaxException e) {
                    // 不是 JSON：与请求失败同样处理
                }
                // A "success" type whose update flag is true posts MSG_CLIENT_NEED_UPDATE with the
                // url. A "success" with no update posts nothing, so no dialog appears. Any other
                // type is only logged. MSG_CLIENT_NOTNEED_UPDATE is not sent from here.
                if (versionUpdate != null && versionUpdate.getMessage() != null) {
                    VersionUpdate.Message message = versionUpdate.getMessage();
                    String type = message.getType();
                    String content = message.getContent();
                    if ("success".equals(type)) {
                        boolean update = versionUpdate.isVersionUpdate();
                        if (update) {
                            String url = versionUpdate.getUrl();
                            Myhandler.sendMessage(Myhandler.obtainMessage(
                                    MSG_CLIENT_NEED_UPDATE, url));
                        }
                    } else {
                        LogUtil.e("upDateContent=" + content);
                    }
                } else {
                    Myhandler.sendEmptyMessage(MSG_UPDATE_CHECK_FAIL);
                }
            }
        };
        Response.ErrorListener err = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError errorDetail) {
                LogUtil.e(errorDetail.toString());
                Myhandler.sendEmptyMessage(MSG_UPDATE_CHECK_FAIL);
            }
        };
        // A StringRequest built from only a url and two listeners uses GET.
        StringRequest request = new StringRequest(methodPath, lis, err);
        MyQueue.add(request);

    }

    /**
     * 更新应用
     */
    private void DownLoad() {
        new Thread() {
            //创建线程，请求文件
            public void run() {
                filepath = CommonUtils.getUpdateFile(act,downloadUrl);
                boolean isDownloadFileOk = CommonUtils.getFileFromServerNew(downloadUrl, filepath);
                if (isDownloadFileOk) {
                    Myhandler.sendEmptyMessage(MSG_FILE_DOWN_SUCCEED);
                } else {
                    errMsg = getString(R.string.exp_update);
                    Myhandler.sendEmptyMessage(MSG_FILE_DOWN_FAIL);
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set:
                skipActivity(this, SetActivity.class);
                break;
            case R.id.btn_login:
                // Stored in fields because Login reads them later on the worker thread.
                user = et_admin.getText().toString().trim();
                pwd = et_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
                    showToast("请输入用户名或密码");
                    return;
                }else{
                    SharedPreferences sp = getSharedPreferences("USER_CONFIG", MODE_PRIVATE);
                    SharedPreferences mapBasicIP=getSharedPreferences("MAP_BASIC_CONFIG", MODE_PRIVATE);
                    // The three base addresses are reloaded on every press, from the same
                    // preference files and keys that SetActivity writes.
                    Constants.SERVER_PATH = sp.getString("IP", "");
                    Constants.MAP_SERVER_PATH = mapBasicIP.getString("mapbasicip", "");
                    Constants.baseVideoUrl=getSharedPreferences("VIDEO_BASIC_CONFIG", MODE_PRIVATE).getString("video", "");

                    // If any one address is empty, all three are replaced by the single server_ip
                    // resource, even those that were set. For example, a saved IP with an empty
                    // video address ends with all three equal to server_ip. Both branches then log
                    // in the same way.
                    if (TextUtils.isEmpty(Constants.SERVER_PATH) || TextUtils.isEmpty(Constants.MAP_SERVER_PATH) ||TextUtils.isEmpty(Constants.baseVideoUrl))
                    {
                        Constants.SERVER_PATH=getString(R.string.server_ip);
                        Constants.MAP_SERVER_PATH=getString(R.string.server_ip);
                        Constants.baseVideoUrl=getString(R.string.server_ip);

                        showProgressDialog(R.string.Login);
                        getLoginData();
                        return;
                    }
                    showProgressDialog(R.string.Login);
                    getLoginData();
                }

                break;
            default:
        }
    }

    /**
     * Setting the status to 0 first makes Login always send a new request, including on the
     * automatic retry.
     */
    private void getLoginData() {
        new Thread() {
            public void run() {
                StatusManager.setLogin_status(0);
                Login();
                super.run();
            };
        }.start();

    }

    //请求登录验证的网络数据
    private void Login() {
        // Status 1 means a request is in flight and 2 means a response arrived. When either is
        // already set, Login sends nothing and only waits for or reads the current result.
        if (1 == StatusManager.getLogin_status() || 2 == StatusManager.getLogin_status()) {
        } else {
            StatusManager.setLogin_status(1);
            UserInfoManager.getInstance().GetLoginInfo(
                    DataManager.createLoginInfoSuccessListener(),
                    DataManager.createLoginInfoErrorListener(), user, pwd);
        }
        // Busy-waits on the worker thread until the listeners from DataManager move the status
        // away from 1. There is no time limit here.
        while (1 == StatusManager.getLogin_status()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (2 == StatusManager.getLogin_status()) {
            loginbean = DataManager.loginbean;
            // Both 0 and 6 count as a successful login. Every other errStatus goes to
            // MSG_LOGIN_null.
            if (DataManager.loginbean.getErrStatus() != 0 && DataManager.loginbean.getErrStatus() != 6) {
                Message msg = new Message();
                msg.what = MSG_LOGIN_null;
                Myhandler.sendMessage(msg);
            } else {
                //把登录成功后的用户名密码存储在SharedPerferences中
                SharedPreferencesUtils.setParam(mContext, "user", user);
                SharedPreferencesUtils.setParam(mContext, "password", pwd);
                SharedPreferencesUtils.setParam(mContext, "UserId", loginbean.getUserId());
                SharedPreferencesUtils.setParam(mContext, "UserName", loginbean.getUserName());
                //存储登录后返回的菜单json,需要的时候解析成Menu的list再使用
                Gson gson = new Gson();
                // The menu list is cached as JSON under the key "list" in CacheHelper.
                String json = gson.toJson(loginbean.getMenuList());
                CacheHelper.init(mContext).setJson("list", json);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // java.sql.Date extends java.util.Date, so SimpleDateFormat accepts it.
                Date curDate = new Date(System.currentTimeMillis());
                time = format.format(curDate);
                Message msg = new Message();
                msg.what = MSG_LOGIN_SUCCEED;
                Myhandler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = MSG_LOGIN_FAIL;
            Myhandler.sendMessage(msg);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to exit(), and returning false stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // The first press shows a toast and sets the flag, and Myhandler clears it 2000 ms later.
        // Presses at 0 s and 1.5 s exit the app. Presses at 0 s and 2.5 s just show the toast
        // twice.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出示例景区智慧管理App", Toast.LENGTH_SHORT).show();
            // 提示消失后（约 2 秒）再按一次只重新提示
            Myhandler.postDelayed(new Runnable() {
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            finish();
            // The ExitApplication singleton holds the activities registered with addActivity, and
            // exit() is called on it after this screen finishes.
            ExitApplication.getInstance().exit();
        }
    }

    private boolean hasOwnSignature(String path) {
        PackageManager pm = getPackageManager();
        // getPackageArchiveInfo returns null for a file that cannot be parsed as an APK, which
        // counts as a mismatch.
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order. An
            // archive with no signatures is rejected even if the installed app also has none.
            return archive.signatures != null && own.signatures != null
                    && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean Compare(String[] server, String[] local) {
        boolean isUPdate = false;
        int ServerLength = server.length;
        int localLength = local.length;
        String Sindex;
        String Lindex;
        if (ServerLength == localLength) {
            for (int i = 0; i < ServerLength; i++) {
                Sindex = server[i];
                Lindex = local[i];
                if (!Sindex.equals(Lindex)) {
                    int s = Integer.valueOf(Sindex);
                    int l = Integer.valueOf(Lindex);
                    if (s > l)
                        isUPdate = true;
                    else
                        isUPdate = false;
                }
            }
        }
        return isUPdate;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 提前结束时未注册监听
        if (mInstallReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mInstallReceiver);
        }
    }

    public class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The download result arrives as the "msg" string. "OK" leads to the signature check
            // and install, and any other value shows the failure toast.
            if(intent.getStringExtra("msg").equals("OK")){
                Myhandler.sendEmptyMessage(MSG_FILE_DOWN_SUCCEED);
            }else{
                Myhandler.sendEmptyMessage(MSG_FILE_DOWN_FAIL);
            }
        }
    }

}
