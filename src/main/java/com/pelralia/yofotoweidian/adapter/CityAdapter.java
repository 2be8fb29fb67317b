/*
 * Binds City records to single-line rows, shading each row grey or white by its light flag.
 * getCount and getItem read the list directly, so the list passed to the constructor or to setList
 * must not be null.
 */
package com.pelralia.yofotoweidian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;
import com.pelralia.yofotoweidian.domain.City;

import java.util.List;

/**
 * 功    能：城市数据适配器 
 */
public class CityAdapter extends BaseAdapter {

	private List<City> mData;
	private Context mContext;

	public CityAdapter(List<City> pCitys, Context pContext) {
		mData = pCitys;
		mContext = pContext;
	}
	
	public void setList(List<City> pList) {
		mData = pList;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_lv, null);
			hold.name = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		City _City = mData.get(position);
		// Light 1 shades grey and 0 white; any other value leaves whatever background the recycled
		// row already had.
		if (_City.getLight() == 1) {
			convertView.setBackgroundColor(Color.parseColor("#ebebeb"));
		} else if (_City.getLight() == 0) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		hold.name.setText(_City.getName());
		return convertView;
	}

	/**
	 * Holds the row's name view in the tag so recycled rows skip findViewById.
	 */
	class ViewHold {
		TextView name;
	}
}
