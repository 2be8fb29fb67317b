/*
 * Binds a list of Team members to rows of name, mobile, level name and join time. The join time
 * string is split into a date line and a time line by fixed character positions, so it must follow
 * a yyyy-MM-dd HH:mm:ss layout of at least 19 characters. setList replaces the list without
 * notifying the view.
 */
package com.pelralia.yofotoweidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;
import com.pelralia.yofotoweidian.domain.Team;

import java.util.List;

/**
 * 功    能：我的团队数据适配器 
 */
public class AdapterMyTeam extends BaseAdapter {
	
	private List<Team> mTeams;
	private Context mContext;
	
	public AdapterMyTeam(List<Team> pTeams, Context pContext) {
		
		mTeams = pTeams;
		mContext = pContext;
	}
	
	public void setList(List<Team> pList) {
		
		mTeams = pList;
	}
	
	@Override
	public int getCount() {
		
		return mTeams == null ? 0 : mTeams.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mTeams == null ? null : mTeams.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myteam_lv, null);
			_Hold.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			_Hold.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
			_Hold.typeText = (TextView) convertView.findViewById(R.id.tv_tyoe);
			_Hold.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(_Hold);
		} else {
			_Hold = (HoldView) convertView.getTag();
		}
		Team _Team = mTeams.get(position);
		_Hold.nameText.setText(_Team.getName());
		// The mobile value goes through String.valueOf so setText receives text whatever numeric
		// type it has.
		_Hold.phoneText.setText(String.valueOf(_Team.getMobile()));
		_Hold.typeText.setText(_Team.getLevelName());
		// Characters 0 to 9 become the first line and 11 to 18 the second, dropping the separator
		// at index 10; a shorter string throws StringIndexOutOfBoundsException.
		_Hold.timeText.setText(_Team.getInDate().subSequence(0, 10) + "\n" + _Team.getInDate().subSequence(11, 19));
		return convertView;
	}
	
	private class HoldView {
		
		TextView nameText;
		TextView phoneText;
		TextView typeText;
		TextView timeText;
	}

}
