/*
 * Sends a UTF-8 form POST or a plain GET and returns the response body as UTF-8 text. Both go
 * through execute, which builds a new client for each call, sets the same connect and read
 * timeouts, and shuts the client's connections down afterwards, whether or not the request
 * succeeded.
 */
package com.pelralia.yofotoweidian.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求
 */
public class NetUtils {

	/**
	 * 10 * 1000 ms, used both as the connection timeout and as the socket read timeout.
	 */
	private static final int TIME_OUT = 10 * 1000;

	/**
	 * POST表单(UTF-8)，返回响应内容
	 */
	public static String sendPost(String pUrl, Map<String, String> pParams) throws IOException {
		HttpPost _Post = new HttpPost(pUrl);
		List<NameValuePair> _Pairs = new ArrayList<NameValuePair>();
		// Each map entry becomes one form field; a null map throws before any request is made.
		for (Map.Entry<String, String> _Entry : pParams.entrySet()) {
			_Pairs.add(new BasicNameValuePair(_Entry.getKey(), _Entry.getValue()));
		}
		_Post.setEntity(new UrlEncodedFormEntity(_Pairs, "UTF-8"));
		return execute(_Post);
	}

	/**
	 * GET，返回响应内容
	 */
	public static String sendGet(String pUrl) throws IOException {
		return execute(new HttpGet(pUrl));
	}

	private static String execute(HttpUriRequest pRequest) throws IOException {
		DefaultHttpClient _Client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(_Client.getParams(), TIME_OUT);
		HttpConnectionParams.setSoTimeout(_Client.getParams(), TIME_OUT);
		try {
			HttpResponse _Response = _Client.execute(pRequest);
			// Reads the whole body into memory; connection, timeout and read failures reach the
			// caller as IOException.
			return EntityUtils.toString(_Response.getEntity(), "UTF-8");
		} finally {
			// Because this runs in finally, the connections are released even when execute or
			// reading the body throws.
			_Client.getConnectionManager().shutdown();
		}
	}
}
