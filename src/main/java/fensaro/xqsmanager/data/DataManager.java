/*
 * Keeps the last login result in a static field and builds the Volley listeners for the login
 * request; each listener records the outcome in StatusManager, 2 on a reply and 3 on an error.
 */
package fensaro.xqsmanager.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fensaro.xqsmanager.base.LoginResult;

/**
 * 数据管理：保存登录结果
 */
public class DataManager {
    /** 登录结果 */
    public static LoginResult loginbean;

    /**
     * 登录成功的监听，保存结果并把登录状态设为已应答
     */
    public static Response.Listener<LoginResult> createLoginInfoSuccessListener() {
        return new Response.Listener<LoginResult>() {
            @Override
            public void onResponse(LoginResult response) {
                // Stored before the status changes, so code that waits for status 2 finds
                // loginbean already set.
                loginbean = response;
                StatusManager.setLogin_status(2);
            }
        };
    }

    /**
     * 登录失败的监听，把登录状态设为失败
     */
    public static Response.ErrorListener createLoginInfoErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StatusManager.setLogin_status(3);
            }
        };
    }
}
