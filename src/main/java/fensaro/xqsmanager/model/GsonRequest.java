/*
 * A Volley request that decodes a response body with Gson into a class the caller gives, then
 * hands the result to a listener on delivery. A top-level JSON array is first wrapped in an object
 * under the key "results" so the target class can map it to a field. The exact text that was
 * parsed is kept for getJsonStr.
 */
package fensaro.xqsmanager.model;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends Request<T>{
	private final Gson mGson;
	private final Class<T> mClass;
	private final Response.Listener<T> mListener;
	private String mJsonStr;

	/**
	 * Make a request and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 */
	public GsonRequest(int method, String url, Class<T> clazz,Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mClass = clazz;
		this.mListener = listener;
		mGson = new Gson();
		this.mJsonStr = null;
	}
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try{
			// Decodes the bytes with the charset named in the response headers; an unknown charset
			// ends in a ParseError.
			String json = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			Log.v("json", json);
			if(json.startsWith("[")){
				// For example, [1,2] becomes {"results":[1,2]}.
				mJsonStr = "{\"results\":" + json + "}";
			} else {
				mJsonStr = json;
			}
			Log.v("mJsonStr", mJsonStr);
			// Cache headers from the response decide how Volley may cache this result.
			return Response.success(mGson.fromJson(mJsonStr, mClass),HttpHeaderParser.parseCacheHeaders(response));
			
		}catch(UnsupportedEncodingException e){
			return Response.error(new ParseError(e));
		}catch(JsonSyntaxException e){
			return Response.error(new ParseError(e));
		}
	}
	/**
	 * Stays null until a response has been parsed; holds the wrapped form for array bodies.
	 */
	public String getJsonStr() {
		return mJsonStr;
	}
	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

}
