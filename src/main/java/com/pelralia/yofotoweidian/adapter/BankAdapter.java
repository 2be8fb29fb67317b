/*
 * List adapter that shows one bank name per row. setList swaps the backing list, and getView
 * reuses recycled rows through a holder kept in each row's tag, so each row looks up its name view
 * only once.
 */
package com.pelralia.yofotoweidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;
import com.pelralia.yofotoweidian.domain.Bank;

import java.util.List;

/**
 * 功    能：银行列表适配器
 */
public class BankAdapter extends BaseAdapter {

	private Context mContext;
	private List<Bank> mBanks;

	public BankAdapter(Context pContext, List<Bank> pBanks) {
		mContext = pContext;
		mBanks = pBanks;
	}

	/**
	 * Only the reference changes; a list showing this adapter redraws only after the caller
	 * notifies it that the data changed.
	 */
	public void setList(List<Bank> pBanks) {
		mBanks = pBanks;
	}

	@Override
	public int getCount() {
		return mBanks == null ? 0 : mBanks.size();
	}

	@Override
	public Object getItem(int position) {
		return mBanks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids move when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView _Hold = null;
		if (convertView == null) {
			_Hold = new HoldView();
			// With a null parent, the layout parameters of the row layout's root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_lv, null);
			_Hold.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(_Hold);
		} else {
			_Hold = (HoldView) convertView.getTag();
		}
		_Hold.nameText.setText(mBanks.get(position).getBankName());
		return convertView;
	}

	private class HoldView {
		TextView nameText;
	}
}
