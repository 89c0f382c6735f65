/*
 * Singleton, created on first use, that sends the login check: it builds a GET URL from the server
 * constants with the URL-encoded user name and password, wraps it in a request that parses the
 * reply into LoginResult, and adds it to the shared queue from HttpUtils, which ExitApplication
 * sets up at start.
 */
package fensaro.xqsmanager.bean;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import fensaro.xqsmanager.base.LoginResult;
import fensaro.xqsmanager.model.GsonRequest;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户信息管理：登录验证请求
 */
public class UserInfoManager {
    private static UserInfoManager instance;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    /**
     * 请求登录验证
     *
     * @param listener      成功监听
     * @param errorListener 失败监听
     * @param user          用户名
     * @param pwd           密码
     */
    public void GetLoginInfo(Response.Listener<LoginResult> listener, Response.ErrorListener errorListener,
                             String user, String pwd) {
        // Encoding keeps spaces or & in the values from breaking the query, e.g. "a b&c" becomes
        // "a+b%26c".
        String url = Constants.SERVER_PATH + Constants.LoginBaseUrl + Constants.LoginAuth
                + "?userName=" + encode(user) + "&password=" + encode(pwd);
        GsonRequest<LoginResult> request = new GsonRequest<LoginResult>(Request.Method.GET, url,
                LoginResult.class, listener, errorListener);
        // One retry is allowed; Volley adds timeout times multiplier on each retry, so with 1.0
        // the retry waits twice the first timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.my_socket_timeout_ms, 1, 1.0f));
        HttpUtils.getInstance().getQueue().add(request);
    }

    /**
     * 参数按utf-8编码
     */
    private String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }
}
