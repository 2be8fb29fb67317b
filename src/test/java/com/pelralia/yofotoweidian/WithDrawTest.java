/*
 * Walks through the withdraw form. Each empty or bad field must give its own tip before anything
 * is sent, then the server's answers follow, and finally the wallet and the records must show the
 * two accepted withdrawals. The bank and city pickers are tested as well. pick starts a picker
 * from the form, runs a lambda that chooses in it, and hands the picker's result back through
 * receiveResult. submit counts toasts before clicking, so each call returns only the toast its own
 * press caused.
 */
package com.pelralia.yofotoweidian;

import static com.pelralia.yofotoweidian.AppDriver.rowText;
import static com.pelralia.yofotoweidian.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.yofotoweidian.domain.Bank;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.view.MyLetterListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WithDrawTest {

	private static String text(int pResId) {
		return RuntimeEnvironment.getApplication().getString(pResId);
	}

	private static WithDrawActivity openForm(MyWalletActivity pWallet) throws Exception {
		pWallet.findViewById(R.id.btn_withdraw).performClick();
		// The form is waited for rather than read at once, because it opens only after the
		// withdraw press is answered.
		return AppDriver.waitForNext(pWallet);
	}

	/** Opens a picker from the form, lets pPick choose in it, and hands its answer back. */
	private static <T extends Activity> T pick(WithDrawActivity pForm, int pRow, Picker<T> pPick) throws Exception {
		pForm.findViewById(pRow).performClick();
		// The intent is peeked so it stays queued for AppDriver.next, and the request is kept for
		// returning the picker's result.
		ShadowActivity.IntentForResult _Request = shadowOf(pForm).peekNextStartedActivityForResult();
		T _Picker = AppDriver.next(pForm);
		pPick.choose(_Picker);
		// A choice must finish the picker; otherwise its result would never reach the form.
		assertTrue(_Picker.isFinishing());
		shadowOf(pForm).receiveResult(_Request.intent, shadowOf(_Picker).getResultCode(),
				shadowOf(_Picker).getResultIntent());
		return _Picker;
	}

	/**
	 * A custom interface is used so the choosing lambdas can throw the checked exceptions of the
	 * AppDriver waits.
	 */
	private interface Picker<T> {
		void choose(T pPicker) throws Exception;
	}

	private static void type(Activity pForm, int pId, String pText) {
		((EditText) pForm.findViewById(pId)).setText(pText);
	}

	/** Taps withdraw and returns the toast it leads to. */
	private static String submit(WithDrawActivity pForm) throws Exception {
		// Counting from the current total lets submit work no matter how many toasts came before.
		final int _Shown = ShadowToast.shownToastCount();
		pForm.findViewById(R.id.btn_withdraw).performClick();
		AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == _Shown + 1);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void tapRow(ListView pList, int pPosition) {
		// Positions are used unshifted; position 0 of the bank list is its first bank, 北京银行.
		pList.performItemClick(null, pPosition, pPosition);
	}

	@Test
	public void theFormChecksEachFieldThenTheServerAnswers() throws Exception {
		MyWalletActivity _Wallet = WalletTest.openWallet(AppDriver.WEIDIAN);
		final WithDrawActivity _Form = openForm(_Wallet);
		Spanned _Tip = (Spanned) ((TextView) _Form.findViewById(R.id.tv_tip)).getText();
		// The first colour span of the tip must be red and cover characters 8 to 14, which is six
		// characters.
		ForegroundColorSpan _Red = _Tip.getSpans(0, _Tip.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, _Red.getForegroundColor());
		assertEquals(8, _Tip.getSpanStart(_Red));
		assertEquals(14, _Tip.getSpanEnd(_Red));
		assertEquals(View.VISIBLE, _Form.findViewById(R.id.tv_bank_name_no_select).getVisibility());
		assertEquals(View.GONE, _Form.findViewById(R.id.tv_bank_name_select).getVisibility());

		// The tips follow the field order: name, card number, bank, city, money, then pay
		// password. Each one is reached by filling only the fields before it.
		assertEquals(text(R.string.tip_name_not_null), submit(_Form));
		type(_Form, R.id.et_name, "张三");
		assertEquals(text(R.string.tip_bank_num_not_null), submit(_Form));
		type(_Form, R.id.et_bank_num, "6222020000000001");
		assertEquals(text(R.string.tip_please_select_bank), submit(_Form));
		pick(_Form, R.id.ll_bank_select, (BankActivity pBanks) -> {
			ListView _Banks = (ListView) pBanks.findViewById(R.id.bank_lv);
			AppDriver.waitForRows(_Banks, 12);
			tapRow(_Banks, 0);
		});
		assertEquals("北京银行", ((TextView) _Form.findViewById(R.id.tv_bank_name_select)).getText().toString());
		assertEquals(text(R.string.tip_please_select_city), submit(_Form));
		pick(_Form, R.id.ll_city_select, (CityActivity pCities) -> {
			ListView _Provinces = (ListView) pCities.findViewById(R.id.lv_province);
			AppDriver.waitForRows(_Provinces, 3);
			// 100 ms of looper time passes before the first province tap;
			// citiesFollowTheirProvince waits the same way.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			tapRow(_Provinces, 0);
			ListView _Cities = (ListView) pCities.findViewById(R.id.lv_city);
			AppDriver.waitForRows(_Cities, 1);
			tapRow(_Cities, 0);
		});
		assertEquals(text(R.string.tip_input_money), submit(_Form));
		type(_Form, R.id.et_money, "99.99");
		assertEquals(text(R.string.tip_input_pay_pwd), submit(_Form));
		type(_Form, R.id.et_pay_pwd, "000000");
		// An amount of 99.99 is refused as under 100 only once a pay password is typed, so the pay
		// password check comes before the amount limits.
		assertEquals(text(R.string.tip_withdraw_must_more_than_100), submit(_Form));
		// A lone "." counts as no amount, giving the same tip as an empty field.
		type(_Form, R.id.et_money, ".");
		assertEquals(text(R.string.tip_input_money), submit(_Form));
		type(_Form, R.id.et_money, "1500.01");
		// 1500.01 is one fen over the 1500.00 balance.
		assertEquals(text(R.string.tip_beyond_money), submit(_Form));
		type(_Form, R.id.et_money, "100.001");
		// More than two decimals is refused without a request; 100.5 below passes this check.
		assertEquals(text(R.string.tip_money_less_than_fen), submit(_Form));

		// the server's answers
		type(_Form, R.id.et_money, "100.5");
		// 000000 passes every local check and is then refused by the server as a wrong pay
		// password.
		assertEquals("支付密码错误", submit(_Form));
		type(_Form, R.id.et_pay_pwd, "888888");
		// The same request is accepted twice, making two withdrawals of 100.50: 1500.00 - 201.00 =
		// 1299.00, as checked below.
		assertEquals("提现申请已提交", submit(_Form));
		assertEquals("提现申请已提交", submit(_Form));
		type(_Form, R.id.et_money, "1400");
		// 1400 exceeds the 1299.00 left, so the server answers 余额不足.
		assertEquals("余额不足", submit(_Form));
		type(_Form, R.id.et_money, "100");
		// After the two accepted withdrawals, a request for 100 gets the per-day count tip.
		assertEquals(text(R.string.tip_beyond_withdraw_num_of_day), submit(_Form));

		// back on the wallet, the balance and the records show the two withdrawals
		ReflectionHelpers.callInstanceMethod(_Wallet, "onResume");
		AppDriver.waitUntil(() -> ((TextView) _Wallet.findViewById(R.id.tv_reminder)).getText().toString().equals("1299.00"));
		WithDrawRecordActivity _Records = AppDriver.tap(_Wallet, R.id.btn_withdraw_record);
		ListView _List = (ListView) _Records.findViewById(R.id.xListView1);
		AppDriver.waitForRows(_List, 10);
		assertEquals("北京银行", rowText(_List, 0, R.id.tv_blank));
		assertEquals("100.50", rowText(_List, 0, R.id.tv_money));
		// The newest record comes first, waiting for review, with the bank chosen in the form.
		assertEquals("待审核", rowText(_List, 0, R.id.tv_state));
	}

	@Test
	public void banksAreSortedByPinyinAndTheLetterBarJumps() throws Exception {
		// Clearing the stored banks makes BankActivity fetch them this time rather than take a
		// cached list.
		SanShengSystem.getInstance().setBanks(null);
		WithDrawActivity _Form = openForm(WalletTest.openWallet(AppDriver.WEIDIAN));
		pick(_Form, R.id.ll_bank_select, (BankActivity pBanks) -> {
			final ListView _Banks = (ListView) pBanks.findViewById(R.id.bank_lv);
			AppDriver.waitForRows(_Banks, 12);
			StringBuilder _Initials = new StringBuilder();
			for (int i = 0; i < 12; i++) {
				_Initials.append(((Bank) rows(_Banks).getItem(i)).getPinyin().charAt(0));
			}
			// The pinyin initials must come in order, which puts 北京 at position 0 and 交通银行 at
			// position 2 under J.
			assertEquals("bgjmppxzzzzz", _Initials.toString());

			// touching J on the letter bar jumps to 交通银行 and shows J for a moment
			MyLetterListView _Letters = (MyLetterListView) pBanks.findViewById(R.id.MyLetterListView);
			// The bar is split into 27 equal bands, and the touch lands in the middle of band
			// index 10, which the test expects to be J. For example, a height of 540 gives y =
			// 10.5 * 540 / 27 = 210.
			float _Y = (10 + 0.5f) * _Letters.getHeight() / 27;
			_Letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, _Y, 0));
			_Letters.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, _Y, 0));
			// 100 ms lets the jump take place before the first visible position is read.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			assertEquals(2, _Banks.getFirstVisiblePosition());
			TextView _Overlay = ReflectionHelpers.getField(pBanks, "mOverlayText");
			assertEquals("J", _Overlay.getText().toString());
			assertEquals(View.VISIBLE, _Overlay.getVisibility());
			// After two more seconds, the overlay must be hidden again.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			assertEquals(View.GONE, _Overlay.getVisibility());
			tapRow(_Banks, 2);
		});
		assertEquals("交通银行", ((TextView) _Form.findViewById(R.id.tv_bank_name_select)).getText().toString());
		// The fetched list must now be stored in SanShengSystem for later openings.
		assertEquals(12, SanShengSystem.getInstance().getBanks().size());

		// the next opening takes the cached list at once
		_Form.findViewById(R.id.ll_bank_select).performClick();
		// The picker is built from the form's started intent, and its rows must be present right
		// after setup, with no wait.
		ActivityController<BankActivity> _Again = Robolectric.buildActivity(BankActivity.class,
				shadowOf(_Form).getNextStartedActivity()).setup();
		assertEquals(12, rows((ListView) _Again.get().findViewById(R.id.bank_lv)).getCount());

		// leaving by the back key takes the letter overlay away with the screen
		TextView _Overlay = ReflectionHelpers.getField(_Again.get(), "mOverlayText");
		// The overlay is attached while the screen lives, and after the back key, destroy and an
		// idle looper it must be detached.
		assertTrue(_Overlay.isAttachedToWindow());
		_Again.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The controller drives pause, stop and destroy, which take the screen through its
		// teardown after the back key.
		_Again.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertFalse(_Overlay.isAttachedToWindow());
	}

	@Test
	public void citiesFollowTheirProvince() throws Exception {
		WithDrawActivity _Form = openForm(WalletTest.openWallet(AppDriver.WEIDIAN));
		pick(_Form, R.id.ll_city_select, (CityActivity pCities) -> {
			ListView _Provinces = (ListView) pCities.findViewById(R.id.lv_province);
			ListView _Cities = (ListView) pCities.findViewById(R.id.lv_city);
			AppDriver.waitForRows(_Provinces, 3);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			tapRow(_Provinces, 1);
			AppDriver.waitForRows(_Cities, 2);
			assertEquals(View.VISIBLE, _Cities.getVisibility());
			// Once a province is chosen, the province list shrinks to that single row.
			assertEquals(1, _Provinces.getAdapter().getCount());
			assertEquals("广东省", rowText(_Provinces, 0, R.id.textView1));
			assertEquals("深圳市", rowText(_Cities, 1, R.id.textView1));

			// the single province row goes back to all provinces; the cities come from the cache
			tapRow(_Provinces, 0);
			assertEquals(3, _Provinces.getAdapter().getCount());
			assertEquals(View.GONE, _Cities.getVisibility());
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			tapRow(_Provinces, 1);
			// No waitForRows here: the city rows must be present straight after the tap.
			assertEquals(2, _Cities.getAdapter().getCount());
			tapRow(_Cities, 1);
		});
		// The form shows the province and city joined by a space, and hides its not-selected
		// label.
		assertEquals("广东省 深圳市", ((TextView) _Form.findViewById(R.id.tv_city_name_select)).getText().toString());
		assertEquals(View.GONE, _Form.findViewById(R.id.tv_city_name_no_select).getVisibility());
	}
}
