/*
 * Keeps one Volley request queue inside a lazily created singleton. init must run before getQueue
 * or setData, because mQueue stays null until then. setData queues a GET whose callbacks later
 * store either the response body or a fixed network-error text in data. getData returns whatever
 * was stored last, which is null or an earlier result until a callback has run.
 */
package fensaro.xqsmanager.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * 网络资源请求类
 */
public class HttpUtils {
    private String TAG = getClass().getSimpleName();
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static HttpUtils mInstance = null;
    private Context mContext;
    private RequestQueue mQueue;

    /**
     * Written only by the request callbacks, so each finished request overwrites the previous
     * result.
     */
    private String data;

    public static HttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtils();
        }
        return mInstance;
    }

    /**
     * 初始化参数
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // Calling init again replaces the queue with a new one built from the new context.
        mQueue = Volley.newRequestQueue(mContext);
        Log.d(TAG, "HttpUtils已被初始化");
    }

    /** The app's one request queue, made by init when the app starts; every screen adds its requests here. */
    public RequestQueue getQueue() {
        return mQueue;
    }

    /**
     * 获取网络数据
     *
     * @param localUrl
     */
    public void setData(String localUrl) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                localUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success stores the raw response string exactly as received.
                        data = response;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the error detail is dropped and only this fixed text is kept,
                        // so callers tell failure apart by comparing strings.
                        data = "网络错误";
                    }
                });
        // Volley's policy here waits 5000 ms, allows one retry, and with a backoff of 1.0 grows
        // the timeout to 10000 ms for that retry.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
                5000,//默认超时时间，应设置一个稍微大点儿的
                1,// 默认最大尝试次数
                1.0f);
        stringRequest.setRetryPolicy(defaultRetryPolicy);
        // If init has not run, mQueue is null and this call throws NullPointerException.
        mQueue.add(stringRequest);
    }

    /**
     * 获取网络数据
     *
     * @return
     */
    public String getData() {
        return data;
    }


}
