/*
 * Binds withdrawal records to rows of account holder, bank, amount, apply time and state. A row
 * whose status is 2 gets a red, clickable state label that posts the record's lose reason to the
 * Handler given at construction, with what set to the activity's show-dialog code; every other
 * status gets a black, disabled label. Showing the reason is left to the Handler's owner, and the
 * apply time is split at fixed character positions like the other record adapters.
 */
package com.pelralia.yofotoweidian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;
import com.pelralia.yofotoweidian.WithDrawRecordActivity;
import com.pelralia.yofotoweidian.domain.WithDraw;

import java.util.List;

/**
 * 功    能：我的钱包提现记录适配器 
 */
public class AdapterWithDrawRecord extends BaseAdapter {
	
	private List<WithDraw> mWithDraws;
	private Context mContext;
	/**
	 * Receives the click messages from status-2 rows; it must not be null once such a row can be
	 * tapped.
	 */
	private Handler mHandler;
	
	public AdapterWithDrawRecord(List<WithDraw> pWithDraws, Context pContext, Handler pHandler) {
		
		mWithDraws = pWithDraws;
		mContext = pContext;
		mHandler = pHandler;
	}
	
	public void setList(List<WithDraw> pList) {
		
		mWithDraws = pList;
	}
	
	@Override
	public int getCount() {
		
		return mWithDraws == null ? 0 : mWithDraws.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mWithDraws == null ? null : mWithDraws.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_withdraw_record, null);
			_Hold.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			_Hold.bankText = (TextView) convertView.findViewById(R.id.tv_blank);
			_Hold.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
			_Hold.timeText = (TextView) convertView.findViewById(R.id.tv_apply_time);
			_Hold.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(_Hold);
		} else {
			_Hold = (HoldView) convertView.getTag();
		}
		// Declared final so the click listener below can capture this row's record.
		final WithDraw _WithDraw = mWithDraws.get(position);
		if(_WithDraw.getStatus() == 2) {
			_Hold.stateText.setEnabled(true);
			_Hold.stateText.setTextColor(Color.parseColor("#ff0000"));
			_Hold.stateText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 把失败原因交给Handler显示
					Message _Message = Message.obtain();
					// The receiving handler reads the "reason" key from the data bundle.
					_Message.what = WithDrawRecordActivity.HANDLER_WITHDRAWRECORD_SHOWDIALOG;
					_Message.getData().putString("reason", _WithDraw.getLoseReason());
					mHandler.sendMessage(_Message);
				}
			});
		} else {
			// Disabling the label is what stops clicks here: a recycled row may still carry the
			// listener set for a status-2 record, and a disabled view does not perform clicks.
			_Hold.stateText.setEnabled(false);
			_Hold.stateText.setTextColor(Color.parseColor("#000000"));
		}
		_Hold.nameText.setText(_WithDraw.getBankUserName());
		_Hold.bankText.setText(_WithDraw.getBankName());
		_Hold.moneyText.setText(String.format("%.2f", _WithDraw.getFees()));
		// Date on the first line, time on the second; strings under 19 characters throw
		// StringIndexOutOfBoundsException.
		_Hold.timeText.setText(_WithDraw.getCreated().substring(0, 10) + "\n" + _WithDraw.getCreated().substring(11, 19));
		_Hold.stateText.setText(_WithDraw.getState());
		return convertView;
	}
	
	private class HoldView {
		
		TextView nameText;
		TextView bankText;
		TextView moneyText;
		TextView timeText;
		TextView stateText;
	}

}
