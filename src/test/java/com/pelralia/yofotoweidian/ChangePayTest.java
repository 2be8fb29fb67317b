/*
 * Tests the pay-password screen as the wallet opens it, and the task behind it. openFromWallet
 * taps withdraw, confirms the dialog, keeps the start-for-result request, and opens the screen.
 * answer feeds the screen's result back to the wallet, and submit fills the three fields, taps
 * submit and returns the next toast. The first test covers both ways of leaving, each input check
 * in turn, and a success that lets withdraw open its form. The second runs a ChangePayTask whose
 * data is replaced after construction.
 */
package com.pelralia.yofotoweidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pelralia.yofotoweidian.dialog.ConsumnDialog;
import com.pelralia.yofotoweidian.task.ChangePayTask;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePayTest {

	private static String submit(ChangePayActivity pScreen, String pLogin, String pNew, String pAgain) throws Exception {
		((EditText) pScreen.findViewById(R.id.et_login_pwd)).setText(pLogin);
		((EditText) pScreen.findViewById(R.id.et_change_pay_pwd)).setText(pNew);
		((EditText) pScreen.findViewById(R.id.et_re_change_pay_pwd)).setText(pAgain);
		// Counting toasts before the tap lets the wait tell a new toast from an older one with the
		// same text.
		final int _Shown = ShadowToast.shownToastCount();
		pScreen.findViewById(R.id.btn_change_pay_submit).performClick();
		// The answer arrives through the main looper, which waitUntil keeps idling.
		AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == _Shown + 1);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Start-for-result request from the latest opening; answer uses it to route the result back to
	 * the wallet.
	 */
	private ShadowActivity.IntentForResult mRequest;

	private ChangePayActivity openFromWallet(MyWalletActivity pWallet) throws Exception {
		pWallet.findViewById(R.id.btn_withdraw).performClick();
		// The dialog may show only after work on the main looper, so the test waits until it is
		// the latest dialog and showing.
		AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConsumnDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_consumn).performClick();
		// Peeking leaves the intent queued, so AppDriver.next can still open the screen.
		mRequest = shadowOf(pWallet).peekNextStartedActivityForResult();
		return AppDriver.next(pWallet);
	}

	private void answer(MyWalletActivity pWallet, ChangePayActivity pScreen) {
		// Hands the screen's result code and intent to the wallet, as the system does when the
		// screen returns.
		shadowOf(pWallet).receiveResult(mRequest.intent, shadowOf(pScreen).getResultCode(),
				shadowOf(pScreen).getResultIntent());
	}

	@Test
	public void setsThePayPasswordAfterItsChecksThenWithdrawOpens() throws Exception {
		MyWalletActivity _Wallet = WalletTest.openWallet(AppDriver.SANSHENG);

		// leaving without setting one answers hasPay 0
		ChangePayActivity _Leave = openFromWallet(_Wallet);
		_Leave.findViewById(R.id.back).performClick();
		assertTrue(_Leave.isFinishing());
		assertEquals(0, shadowOf(_Leave).getResultIntent().getIntExtra("hasPay", -1));
		answer(_Wallet, _Leave);
		assertEquals(0, SanShengSystem.getInstance().getUser().getHasPay());
		ChangePayActivity _Key = openFromWallet(_Wallet);
		// The hardware back key is checked as the second way to leave, with the same answer
		// expected.
		_Key.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, shadowOf(_Key).getResultIntent().getIntExtra("hasPay", -1));
		answer(_Wallet, _Key);
		assertEquals(0, SanShengSystem.getInstance().getUser().getHasPay());

		// Each check is tried with the earlier ones passing: empty login password, empty pay
		// password, fewer than 6 digits, two entries that differ, then a wrong login password
		// answered with the name/password error, and finally a valid change.
		ChangePayActivity _Screen = openFromWallet(_Wallet);
		assertEquals("登录密码不能为空", submit(_Screen, "", "", ""));
		assertEquals("支付密码不能为空", submit(_Screen, AppDriver.PWD, "", "654321"));
		assertEquals("支付密码不能少于6位", submit(_Screen, AppDriver.PWD, "12345", "12345"));
		assertEquals("两次输入密码不一致", submit(_Screen, AppDriver.PWD, "654321", "654320"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_name_pwd_error),
				submit(_Screen, "wrong", "654321", "654321"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_pay_ped_set_success),
				submit(_Screen, AppDriver.PWD, "654321", "654321"));
		// Success closes the screen with its own result code and hasPay 1.
		assertTrue(_Screen.isFinishing());
		assertEquals(ChangePayActivity.RESULT_CHANGE_PAY_ACTIVITY, shadowOf(_Screen).getResultCode());
		assertEquals(1, shadowOf(_Screen).getResultIntent().getIntExtra("hasPay", -1));
		answer(_Wallet, _Screen);
		assertEquals(1, SanShengSystem.getInstance().getUser().getHasPay());

		// now the withdraw button opens the form
		_Wallet.findViewById(R.id.btn_withdraw).performClick();
		AppDriver.waitUntil(() -> shadowOf(_Wallet).peekNextStartedActivity() != null);
		assertEquals(WithDrawActivity.class.getName(),
				shadowOf(_Wallet).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTaskGivenNewDataStillSignsItForItsMethod() throws Exception {
		// Signs in on tab 1, so the data can carry the signed-in user's uaid.
		AppDriver.signIn(1, AppDriver.SANSHENG);
		final List<Integer> _Answers = new ArrayList<Integer>();
		// Records each message's what; it runs on the main looper while waitUntil idles it.
		Handler _Handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message pMessage) {
				_Answers.add(pMessage.what);
			}
		};
		// Built with an empty map and then given the real fields through updateData, so the
		// expected success answer depends on the request being built from the updated data.
		ChangePayTask _Task = new ChangePayTask(_Handler, Constants.URL_CHANGE_PAYPWD, new HashMap<String, String>(), true);
		Map<String, String> _Data = new HashMap<String, String>();
		_Data.put("uaid", SanShengSystem.getInstance().getUser().getUaid());
		_Data.put("appPwd", AppDriver.PWD);
		_Data.put("newPwd", "654321");
		_Task.updateData(_Data);
		new Thread(_Task).start();
		AppDriver.waitUntil(() -> !_Answers.isEmpty());
		// The first message must carry the change-pay result code.
		assertEquals(Integer.valueOf(ChangePayActivity.HANDLER_CHANGE_PAY_ACTIVITY_RESULT), _Answers.get(0));
	}
}
