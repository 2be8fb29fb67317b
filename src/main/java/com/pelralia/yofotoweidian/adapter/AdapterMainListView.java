/*
 * Feeds a ListView from a list of maps: each row shows, as text, the key of the first entry its
 * map's iterator yields and, as an icon, the drawable resource id stored under that key. A null
 * list counts as empty in getCount and getItem, and getView reuses recycled rows through the view
 * holder kept in each row's tag.
 */
package com.pelralia.yofotoweidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功    能：ListView数据适配器 
 */
public class AdapterMainListView extends BaseAdapter  {
	
	/**
	 * Each map is read for one entry only; any further entries never reach the screen.
	 */
	private List<Map<String, Integer>> mDatas;
	private Context mContext;
	
	public AdapterMainListView(List<Map<String, Integer>> pDatas, Context pContext) { // 第一个参数是传进来的数据;第二个参数是传进来的上下文
		
		mDatas = pDatas;
		mContext = pContext;
	}
	
	@Override
	public int getCount() {
		
		return mDatas == null ? 0 : mDatas.size(); // 统计数据集中的数目
	}

	@Override
	public Object getItem(int position) {
		
		return mDatas == null ? null : mDatas.get(position);// 获取指定position的值
	}

	@Override
	public long getItemId(int position) {
		
		return position; // 获取指定position的ID值
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HoldView _Hold = null;
		// Only a fresh row is inflated and searched with findViewById; recycled rows get their
		// holder back from the tag.
		if(convertView == null) {
			_Hold = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_lv, null); // 将item_main_lv指定item布局文件的转化成view
			_Hold.labelImage = (ImageView) convertView.findViewById(R.id.iv_image);
			_Hold.labelText = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(_Hold);
		} else {
			_Hold = (HoldView) convertView.getTag();
		}
		Map<String, Integer> _Map = mDatas.get(position); // 得到的是键值对
		Iterator<Map.Entry<String, Integer>> _Iterator = _Map.entrySet().iterator(); // 只取集合中的第一个键值对
		// An empty map skips the bind, so a recycled row keeps the text and icon of the item it
		// last showed.
		if (_Iterator.hasNext()) {
			Map.Entry<String, Integer> _Entry = _Iterator.next();
			String _Text = _Entry.getKey(); // key
			int _ImageId = _Entry.getValue();  // value
			_Hold.labelText.setText(_Text);
			_Hold.labelImage.setImageDrawable(mContext.getResources().getDrawable(_ImageId));
		}
		return convertView;
	}
	
	private class HoldView {
		
		ImageView labelImage; // 左侧的图标
		TextView labelText; // 右侧的标题文字
	}

}
