/*
 * Binds a list of Video records to rows showing a thumbnail, title, duration, play count and
 * publish date. Duration formatting goes through TimeUtil and the thumbnail through
 * SimpleImageLoader, both handed the raw values from the Video. As in the other adapters, a null
 * list counts as empty, setList swaps the list without notifying the view, and recycled rows reuse
 * the holder stored in their tag.
 */
package com.pelralia.yofotoweidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;
import com.pelralia.yofotoweidian.cache.SimpleImageLoader;
import com.pelralia.yofotoweidian.domain.Video;
import com.pelralia.yofotoweidian.util.TimeUtil;

import java.util.List;

/**
 * 功    能：视频适配器 
 */
public class AdapterVideo extends BaseAdapter {
	
	private List<Video> mVideos;
	private Context mContext;
	
	public AdapterVideo(List<Video> pVideos, Context pContext) {
		
		mVideos = pVideos;
		mContext = pContext;
	}
	
	public void setList(List<Video> pList) {
		
		mVideos = pList;
	}
	
	@Override
	public int getCount() {
		
		return mVideos == null ? 0 : mVideos.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mVideos == null ? null : mVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HoldView _Hold = null;
		if(convertView == null) {
			_Hold = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_lv, null);
			_Hold.videoLinear = (LinearLayout) convertView.findViewById(R.id.ll_video);
			_Hold.videoImage = (ImageView) convertView.findViewById(R.id.iv_video);
			_Hold.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			_Hold.durationText = (TextView) convertView.findViewById(R.id.tv_duration);
			_Hold.countText = (TextView) convertView.findViewById(R.id.tv_count);
			_Hold.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(_Hold);
		} else {
			_Hold = (HoldView) convertView.getTag();
		}
		// Every bound field is set on each call, so a recycled row never keeps text from the video
		// it showed before.
		Video _Video = mVideos.get(position);
		_Hold.titleText.setText(_Video.getTitle());
		_Hold.durationText.setText(TimeUtil.getTimeOfSec(_Video.getTimes()));
		_Hold.countText.setText(String.valueOf(_Video.getPlayCount()));
		// Only the first ten characters of the send date are shown, the yyyy-MM-dd part; a shorter
		// string throws StringIndexOutOfBoundsException.
		_Hold.dateText.setText(_Video.getSendDate().substring(0, 10));
		SimpleImageLoader.showImg(_Hold.videoImage, _Video.getImg());
		return convertView;
	}
	
	private class HoldView {
		
		LinearLayout videoLinear;
		ImageView videoImage;
		TextView titleText;
		TextView durationText;
		TextView countText;
		TextView dateText;
	}

}
