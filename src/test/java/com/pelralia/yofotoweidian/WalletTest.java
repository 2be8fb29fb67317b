/*
 * Checks the wallet screen and its withdraw record list against ShopApiServer. It covers the
 * balance, trade rows with spending coloured, paging, and the withdraw button. That button must
 * either open the withdraw form or offer to set a pay password, depending on the member.
 * openWallet, also used by WithDrawTest, signs in on the tab that matches the member and waits
 * until the balance text is no longer 0.00. Callers still wait for list rows themselves.
 */
package com.pelralia.yofotoweidian;

import static com.pelralia.yofotoweidian.AppDriver.rowText;
import static com.pelralia.yofotoweidian.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.yofotoweidian.dialog.ConsumnDialog;
import com.pelralia.yofotoweidian.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	static MyWalletActivity openWallet(String pName) throws Exception {
		// WEIDIAN signs in on tab 0; any other name signs in on tab 1.
		MyWalletActivity _Wallet = AppDriver.tap(AppDriver.signIn(pName.equals(AppDriver.WEIDIAN) ? 0 : 1, pName),
				R.id.ll_mywallet);
		AppDriver.waitUntil(() -> !((TextView) _Wallet.findViewById(R.id.tv_reminder)).getText().toString().equals("0.00"));
		return _Wallet;
	}

	@Test
	public void walletShowsBalanceAndTradesAndJoinsWithdrawToThePayPasswordCheck() throws Exception {
		MyWalletActivity _Wallet = openWallet(AppDriver.WEIDIAN);
		assertEquals("1500.00", ((TextView) _Wallet.findViewById(R.id.tv_reminder)).getText().toString());
		ListView _Trades = (ListView) _Wallet.findViewById(R.id.xListView1);
		AppDriver.waitForRows(_Trades, 10);
		assertTrue(AppDriver.offersMore(_Trades));
		assertEquals("推荐奖励", rowText(_Trades, 0, R.id.tv_transaction_member));
		assertEquals("23.25", rowText(_Trades, 0, R.id.tv_transaction_money));
		assertEquals("2025-11-01\n14:01:30", rowText(_Trades, 0, R.id.tv_transaction_time));
		assertEquals("流水001", rowText(_Trades, 0, R.id.tv_transaction_remark));
		// The row for position 1 is built straight from the adapter so that its text colour can be
		// read along with its text.
		TextView _Spent = (TextView) rows(_Trades).getView(1, null, _Trades).findViewById(R.id.tv_transaction_money);
		assertEquals("-26.50", _Spent.getText().toString());
		// Spending is shown as a negative amount in #ff7a0e.
		assertEquals(Color.parseColor("#ff7a0e"), _Spent.getCurrentTextColor());
		AppDriver.loadMore(_Trades);
		AppDriver.waitForRows(_Trades, 12);

		assertEquals(WithDrawRecordActivity.class.getName(),
				AppDriver.tap(_Wallet, R.id.btn_withdraw_record).getClass().getName());

		// a member with a pay password goes on to the withdraw form with the balance
		_Wallet.findViewById(R.id.btn_withdraw).performClick();
		// The withdraw press leads to its intent only after a wait, so the intent is polled for
		// rather than read at once.
		AppDriver.waitUntil(() -> shadowOf(_Wallet).peekNextStartedActivity() != null);
		Intent _Form = shadowOf(_Wallet).getNextStartedActivity();
		assertEquals(WithDrawActivity.class.getName(), _Form.getComponent().getClassName());
		// The 1500.00 balance must reach the form as the double extra "reminder"; without it, the
		// default 0 would fail the check.
		assertEquals(1500.0, _Form.getDoubleExtra("reminder", 0), 0.001);
	}

	@Test
	public void aMemberWithoutPayPasswordIsOfferedToSetOne() throws Exception {
		MyWalletActivity _Wallet = openWallet(AppDriver.SANSHENG);
		_Wallet.findViewById(R.id.btn_withdraw).performClick();
		// For SANSHENG, the press shows a ConsumnDialog, and its btn_consumn must start
		// ChangePayActivity for a result.
		AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConsumnDialog);
		ConsumnDialog _Bind = (ConsumnDialog) ShadowDialog.getLatestDialog();
		assertTrue(_Bind.isShowing());
		_Bind.findViewById(R.id.btn_consumn).performClick();
		assertEquals(ChangePayActivity.class.getName(),
				shadowOf(_Wallet).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void withdrawRecordsPageAndShowEachFailedRecordsOwnReason() throws Exception {
		WithDrawRecordActivity _Records = AppDriver.tap(openWallet(AppDriver.WEIDIAN), R.id.btn_withdraw_record);
		ListView _List = (ListView) _Records.findViewById(R.id.xListView1);
		AppDriver.waitForRows(_List, 10);
		assertEquals("张三", rowText(_List, 0, R.id.tv_name));
		assertEquals("中国工商银行", rowText(_List, 0, R.id.tv_blank));
		assertEquals("110.00", rowText(_List, 0, R.id.tv_money));
		assertEquals("提现中", rowText(_List, 0, R.id.tv_state));
		assertEquals("失败", rowText(_List, 1, R.id.tv_state));
		AppDriver.loadMore(_List);
		// Ten rows plus one more load make 11 records in all.
		AppDriver.waitForRows(_List, 11);

		// each failed record's state shows that record's own reason
		assertEquals("银行卡号与开户名不符", reasonShownFor(_List, 1));
		assertEquals("开户行信息有误", reasonShownFor(_List, 5));
	}

	/** Taps the state of row pPosition and returns the text of the reason dialog that shows, closing it. */
	private static String reasonShownFor(ListView pList, int pPosition) throws Exception {
		// A fresh row view is built from the adapter and its state view is clicked, so the click
		// handler set in getView for that position is the one tested.
		rows(pList).getView(pPosition, null, pList).findViewById(R.id.tv_state).performClick();
		// The wait requires a TipDialog that is showing, so an earlier dialog that was already
		// closed does not count.
		AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		TipDialog _Reason = (TipDialog) ShadowDialog.getLatestDialog();
		String _Text = ((TextView) _Reason.findViewById(R.id.tv_tip)).getText().toString();
		// Closing the dialog here means the next call's wait can only be satisfied by its own
		// dialog.
		_Reason.findViewById(R.id.btn_consumn).performClick();
		return _Text;
	}
}
