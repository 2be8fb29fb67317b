/*
 * Binds wallet Trade records to rows of type name, signed amount, trade time and remark. The
 * amount's sign picks its colour, and the trade time string is cut at fixed positions into a date
 * line and a time line, so it needs at least 19 characters in yyyy-MM-dd HH:mm:ss order.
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
import com.pelralia.yofotoweidian.domain.Trade;

import java.util.List;

/**
 * 功    能：我的钱包交易记录适配器 
 */
public class AdapterWalletTransactionRecord extends BaseAdapter {
	
	private List<Trade> mTrades;
	private Context mContext;
	
	public AdapterWalletTransactionRecord(List<Trade> pTrades, Context pContext) {
		
		mTrades = pTrades;
		mContext = pContext;
	}
	
	/**
	 * Swapping the list does not refresh the ListView; notifyDataSetChanged must follow.
	 */
	public void setList(List<Trade> pList) {
		
		mTrades = pList;
	}
	
	@Override
	public int getCount() {
		
		return mTrades == null ? 0 : mTrades.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mTrades == null ? null : mTrades.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_tranaction_record, null);
			_Hold.memberText = (TextView) convertView.findViewById(R.id.tv_transaction_member);
			_Hold.moneyText = (TextView) convertView.findViewById(R.id.tv_transaction_money);
			_Hold.timeText = (TextView) convertView.findViewById(R.id.tv_transaction_time);
			_Hold.remarkText = (TextView) convertView.findViewById(R.id.tv_transaction_remark);
			convertView.setTag(_Hold);
		} else {
			_Hold = (HoldView) convertView.getTag();
		}
		Trade _Trade = mTrades.get(position);
		_Hold.memberText.setText(_Trade.getChildTypeName());
		_Hold.moneyText.setText(String.format("%.2f", _Trade.getFees()));
		// Colour is set in both branches because rows are recycled; a zero amount counts as
		// income, so 0.00 is green while -3.5, shown as -3.50, is orange.
		if(_Trade.getFees() >= 0.00)
			_Hold.moneyText.setTextColor(Color.parseColor("#1ab974"));  // 收入绿色
		else
			_Hold.moneyText.setTextColor(Color.parseColor("#ff7a0e")); // 支出橘黄色
		// Characters 0 to 9 give the date and 11 to 18 the time; index 10, the separator, is
		// dropped.
		_Hold.timeText.setText(_Trade.getTradeDate().substring(0, 10) + "\n" + _Trade.getTradeDate().substring(11, 19));
		_Hold.remarkText.setText(_Trade.getRemark());
		return convertView;
	}
	
	private class HoldView {
		
		TextView memberText;
		TextView moneyText;
		TextView timeText;
		TextView remarkText;
	}

}
