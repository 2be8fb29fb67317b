/*
 * Parses JSON video entries into Video objects with an id, title, cover image, an integer times, a
 * send date, a description and a play count. getVideos reparses each array element as a JSONObject
 * and passes it to getVideo, which reads each field with the matching opt accessor and calls the
 * seven-argument constructor.
 */
package com.pelralia.yofotoweidian.domain;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 云学院，视频
 */
public class Video implements Serializable{

	private static final long serialVersionUID = 4237795330254263385L;
	
	private int hvid; //视频id
	private String title; //视频标题
	private String img; //封面 
	private int times;
	private String sendDate; //发送时间
	private String content; //视频介绍
	/**
	 * Kept as a long and read with optLong, so values beyond int range are not cut down. A missing
	 * key gives 0.
	 */
	private long playCount; //播放次数
	 
	public Video(){
		
	}
	public Video(int hvid, String title, String img, int times,
			String sendDate, String content, long playCount) {
		super();
		this.hvid = hvid;
		this.title = title;
		this.img = img;
		this.times = times;
		this.sendDate = sendDate;
		this.content = content;
		this.playCount = playCount;
	}
	/**
	 * Missing hvid, times or playCount read as 0 and missing strings as "". The declared
	 * ClientProtocolException and IOException must be handled or rethrown by callers, which is why
	 * getVideos declares them too.
	 */
	public static Video getVideo(JSONObject pJsonObject)throws ClientProtocolException, IOException {
		int hvid = pJsonObject.optInt("hvid");
		String title = pJsonObject.optString("title");
		String img = pJsonObject.optString("img");
		int times = pJsonObject.optInt("times");
		String sendDate = pJsonObject.optString("sendDate");
		String content = pJsonObject.optString("content");
		long playCount = pJsonObject.optLong("playCount");
		return new Video(hvid, title, img, times, sendDate, content, playCount);
	}
	
	/**
	 * Returns null rather than an empty list when the array is null or has no elements. A
	 * non-object element makes the JSONObject constructor throw JSONException.
	 */
	public static List<Video> getVideos(JSONArray pJsonArray) throws JSONException, ClientProtocolException, IOException {
		List<Video> _List = null;
		if (pJsonArray != null && pJsonArray.length() > 0) {
			_List = new ArrayList<Video>();
			for (int i = 0; i < pJsonArray.length(); i++) {
				String _Json = pJsonArray.get(i).toString();
				JSONObject _JsonObject = new JSONObject(_Json);
				Video _Video = getVideo(_JsonObject);
				_List.add(_Video);
			}
			return _List;
		} else {
			return _List;
		}
	}

	
	public int getHvid() {
		return hvid;
	}
	public void setHvid(int hvid) {
		this.hvid = hvid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getTimes() {
		return times;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getPlayCount() {
		return playCount;
	}
	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}
	@Override
	public String toString() {
		return "Video [hvid=" + hvid + ", title=" + title + ", img=" + img
				+ ", times=" + times + ", sendDate=" + sendDate + ", content="
				+ content + ", playCount=" + playCount + "]";
	}
	
}
