/*
 * Shows a bank picker: banks come from the SanShengSystem cache or, when that is empty, from a
 * BankTask run on a new thread whose reply arrives as message 1. Either way loadData sorts the
 * list, records the first row of each initial letter in mAlphaIndexer and mSections, and hands the
 * list to the adapter. Touching a letter on the side bar jumps to that row and shows the letter in
 * a window overlay, which message 10 hides 1500 ms later. Picking a row returns the Bank with
 * result code 1001 and removes the overlay before finishing.
 */
package com.pelralia.yofotoweidian;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.yofotoweidian.adapter.BankAdapter;
import com.pelralia.yofotoweidian.domain.Bank;
import com.pelralia.yofotoweidian.task.BankTask;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class BankActivity extends BaseActivity {
	
	public static final int HANDLER_LOAD_DATA = 1;
	public static final int RESULT_CODE_BANK_SELECT = 1001;
	
	private List<Bank> mBanks;
	private ListView mBankListView;
	private BankAdapter mAdapter;
	private Thread mBankProxy;
	private BankTask mBankTask;
	private MyLetterListView mLetterListView;
	private TextView mOverlayText;
	private WindowManager mWindowManager;
	/**
	 * Maps an initial letter (or "#") to the position of the first bank in the sorted list with
	 * that initial; loadData fills it.
	 */
	private HashMap<String, Integer> mAlphaIndexer;
	/**
	 * Same length as the bank list; only the first row of each letter group holds its letter and
	 * the other slots stay null, so for sorted pinyins gongshang, guangda, jianshe it is [G, null,
	 * J].
	 */
	private String[] mSections;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_bank;
	}

	@Override
	protected void handleSuccess(Message msg) {
		switch(msg.what){
			case HANDLER_LOAD_DATA:
				// A message that carries no banks leaves the list as it was but still closes the
				// progress dialog.
				mBanks = (List<Bank>) msg.getData().get("banks");
				if(mBanks != null){
					// Storing the result in SanShengSystem means a later opening of this screen
					// takes the cached branch in initView and sends no request.
					SanShengSystem.getInstance().setBanks(mBanks);
					loadData(mBanks);
				}
				dismissDialog();
			break;
			// hides the letter overlay again
			case 10:
				mOverlayText.setVisibility(View.GONE);
			break;
		}
	}
	
	private void loadData(List<Bank> pBanks){
		// The comparator reads only the first pinyin character, so every pinyin must be non-empty;
		// Collections.sort is stable, so banks with the same initial keep their incoming order.
		Collections.sort(pBanks, comparator);
		mSections = new String[pBanks.size()];
		for(int i = 0;i < pBanks.size();i++){
			String currentStr = getAlpha(pBanks.get(i).getPinyin());
			// Row 0 is compared with a blank, which getAlpha never returns, so the first row
			// always starts a section.
			String previousStr = (i - 1) >= 0 ? getAlpha(pBanks.get(i - 1).getPinyin()) : " ";
			if(!previousStr.equals(currentStr)) {
				mAlphaIndexer.put(currentStr, i);
				mSections[i] = currentStr;
            }
		}
		// The adapter gets the same list object as mBanks, so the click handler's
		// mBanks.get(position) matches the row shown.
		mAdapter.setList(pBanks);
		mAdapter.notifyDataSetChanged();
	}
	
	Comparator<Bank> comparator = new Comparator<Bank>() {
		
		@Override
		public int compare(Bank lhs, Bank rhs) {
			String lhsInitial = lhs.getPinyin().substring(0, 1);
			String rhsInitial = rhs.getPinyin().substring(0, 1);
			return lhsInitial.compareTo(rhsInitial);
		}
	};

	@Override
	protected void initView() {
		((TextView)findViewById(R.id.title)).setText(R.string.title_activity_bank);
		mBankListView = (ListView)findViewById(R.id.bank_lv);
		mLetterListView=(MyLetterListView) findViewById(R.id.MyLetterListView);
		// A non-empty cached list is used directly; otherwise an empty list fills the adapter
		// until the task replies.
		List<Bank> _Banks = SanShengSystem.getInstance().getBanks();
		if(_Banks != null && _Banks.size() > 0){
			mBanks = _Banks;
		}else{
			mBanks = new ArrayList<Bank>();
		}
		mAdapter = new BankAdapter(this,mBanks);
		mBankListView.setAdapter(mAdapter);
		// The overlay and the indexer must exist before loadData runs, because loadData writes to
		// mAlphaIndexer and the letter listener writes to the overlay.
		initOverlay();
		mAlphaIndexer = new HashMap<String, Integer>();
		if(_Banks != null && _Banks.size() > 0){
			loadData(mBanks);
		}else{
			Map<String,String> _Map = new HashMap<String, String>();
			// The request sends an empty parameter map; its reply reaches handleSuccess as
			// HANDLER_LOAD_DATA through the base class handler, while replies with what 0 or 2 are
			// handled in BaseActivity, which shows a toast and closes the dialog.
			mBankTask = new BankTask(mHandler,Constants.URL_BANK,_Map,true);
			mBankProxy = new Thread(mBankTask);
			mBankProxy.start();
			mNormalDialog.show();
		}
	}
	
	/**
	 * The overlay is added straight to the window manager, so it has to be removed by hand before
	 * the activity goes away (on a pick, or at onDestroy); it cannot take focus or touches.
	 */
	private void initOverlay() {
        mOverlayText = (TextView)LayoutInflater.from(this).inflate(R.layout.overlay, null);
        mOverlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mOverlayText, lp);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving by back never goes through the row click, so the overlay is removed here then.
		if (mOverlayText.getParent() != null) {
			mWindowManager.removeView(mOverlayText);
		}
	}
	
	/**
	 * Takes the first non-blank character: a Latin letter gives its upper case, anything else or a
	 * blank string gives "#"; for " abc" it returns "A", for "9x" it returns "#".
	 */
	private String getAlpha(String pinyin){
		String alpha = "#";
		if(pinyin.trim().length()==0){
			alpha = "#";
		}else{
			char c = pinyin.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				alpha = (c + "").toUpperCase();
            }
		}
		return alpha;
	}

	@Override
	protected void setListener() {
		mBankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bank _Bank = mBanks.get(position);
				Intent intent = new Intent();
				intent.putExtra("bank", _Bank);
				setResult(RESULT_CODE_BANK_SELECT, intent);
				mWindowManager.removeView(mOverlayText);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		mLetterListView
				.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// Letters with no bank are ignored; otherwise the list scrolls to the
						// group's first row, and mSections at that index is never null because
						// loadData sets both entries together.
						if (mAlphaIndexer.get(s) != null) {
							int position = mAlphaIndexer.get(s);
							mBankListView.setSelection(position);
							mOverlayText.setText(mSections[position]);
							mOverlayText.setVisibility(View.VISIBLE);
							// Message 10 goes through BaseActivity's handler to handleSuccess,
							// which hides the overlay.
							mHandler.sendEmptyMessageDelayed(10, 1500);
						}
					}
				});
	}
}
