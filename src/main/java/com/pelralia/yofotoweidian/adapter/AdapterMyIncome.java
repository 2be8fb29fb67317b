/*
 * Binds a list of Income records to rows of item name, count, fee, source user and state text.
 * setList swaps the backing list without notifying the ListView, so callers must follow it with
 * notifyDataSetChanged for the rows to refresh. A null list counts as empty, and getView fills the
 * cached holder views so each recycled row is rebound in full.
 */
package com.pelralia.yofotoweidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;
import com.pelralia.yofotoweidian.domain.Income;

import java.util.List;

/**
 * 功    能：我的业绩的适配器
 */
public class AdapterMyIncome extends BaseAdapter {
	
	private List<Income> mIncomes;
	private Context mContext;
	
	public AdapterMyIncome(List<Income> pIncomes, Context pContext) {
		
		mIncomes = pIncomes;
		mContext = pContext;
	}
	
	/**
	 * Keeps the caller's list by reference; changes to it show only after the next
	 * notifyDataSetChanged.
	 */
	public void setList(List<Income> pIncomes) {
		
		mIncomes = pIncomes;
	}

	@Override
	public int getCount() {

		return mIncomes == null ? 0 : mIncomes.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mIncomes == null ? null : mIncomes.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myincome_lv, null);
			_Hold.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
			_Hold.numText = (TextView) convertView.findViewById(R.id.tv_product_num);
			_Hold.moneyText = (TextView) convertView.findViewById(R.id.tv_product_money);
			_Hold.sourceText = (TextView) convertView.findViewById(R.id.tv_product_source);
			_Hold.stateText = (TextView) convertView.findViewById(R.id.tv_product_state);
			convertView.setTag(_Hold);
		} else {
			_Hold = (HoldView) convertView.getTag();
		}
		Income _Income = mIncomes.get(position);
		_Hold.nameText.setText(_Income.getItemName());
		_Hold.numText.setText(String.valueOf(_Income.getNum()));
		// The fee is rounded to two decimals in the default locale, so 12.5 shows as 12.50 and 7
		// as 7.00.
		_Hold.moneyText.setText(String.format("%.2f", _Income.getFees()));
		_Hold.sourceText.setText(_Income.getFromUser());
		_Hold.stateText.setText(_Income.getState());
		return convertView;
	}
	
	private class HoldView {
		
		TextView nameText;
		TextView numText;
		TextView moneyText;
		TextView sourceText;
		TextView stateText;
	}

}
