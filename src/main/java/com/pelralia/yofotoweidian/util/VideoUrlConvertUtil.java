/*
 * Fetches an HTML page with a mobile browser user agent and returns the first double-quoted src
 * attribute value in it, or null when there is none.
 */
package com.pelralia.yofotoweidian.util;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class VideoUrlConvertUtil {
	private static final String USER_AGENT = "Mozilla/5.0 (Android; Mobile; rv:35.0) Gecko/35.0 Firefox/35.0";
	public static String convert(String url) throws ClientProtocolException, IOException{
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		String retHtml;
		try {
			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeader("User-Agent",USER_AGENT);
			HttpResponse response = httpClient.execute(httpGet);
			retHtml = EntityUtils.toString(response.getEntity());
		} finally {
			// Runs whether or not the request succeeds; network errors still propagate to the
			// caller.
			httpClient.getConnectionManager().shutdown();
		}
		// Null or empty when no src="..." pair exists, which is handled below.
		String[] videos = StringUtils.substringsBetween(retHtml, "src=\"", "\"");

		if(videos != null && videos.length >0){
			return videos[0]; 
		}else{
			return null;
		}
		
		
	}
	
}
