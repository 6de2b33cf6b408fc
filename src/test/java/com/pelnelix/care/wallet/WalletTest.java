package com.pelnelix.care.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.ui.WebViewActivity;
import com.pelnelix.care.wallet.ui.WalletCashActivity;
import com.pelnelix.care.wallet.ui.WalletListActivity;

import carebackend.WalletRoutes;
import carelauncher.AppDriver;

/**
 * The wallet jobs, each from a start (signed in, or a guest) and the drawer's wallet entry (overview), transactions, withdrawal and
 * its rules. Data file: nurse 13800000001 has balance 180 (income 280, withdrawn 100) and two payout
 * accounts; nurse 13800000002 has 60, below the withdrawal minimum.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private AppDriver app;

	@After
	public void stop() {
		if (app != null) {
			app.stop();
		}
	}

	/** Signs in and opens the drawer's wallet entry; waits for the figures. */
	private void openWallet(String mobile) {
		app = AppDriver.startSignedIn(mobile, "123456");
		app.drawerEntry(3); // Wallet
		waitText("wallet_balance_tv", null);
	}

	private String text(String id) {
		return ((TextView) app.find(id)).getText().toString();
	}

	/** Waits until the view shows the text (any text when null). */
	private void waitText(final String id, final String expected) {
		app.waitFor(id + " = " + expected, () -> {
			String t = text(id);
			return expected == null ? !t.isEmpty() : expected.equals(t);
		}, 20);
	}

	/** A slow finger drag on the view from one height to another. */
	private void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 8; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 8, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, toY, 0));
		app.settle(300);
	}

	private String string(int res) {
		return app.current().getString(res);
	}

	@Test
	public void overviewShowsTheFiguresOfTheBills() {
		openWallet("13800000001");
		assertEquals("180.00", text("wallet_balance_tv"));
		assertEquals("0.00", text("wallet_arrival_tv"));
		assertEquals("280.00", text("wallet_income_tv"));
		assertEquals("100.00", text("wallet_cumulative_tv"));
	}

	@Test
	public void transactionsPageWithRefreshAndLoadMore() {
		openWallet("13800000001");
		app.tap("wallet_detailed_tv");
		WalletListActivity list = app.waitFor(WalletListActivity.class);
		final AbPullListView view = (AbPullListView) list.findViewById(R.id.wallet_list_listview);
		app.waitFor("4 bills", () -> view.getAdapter().getCount() - 2 == 4, 20);
		// newest first: the withdrawal, with its sign
		View top = view.getAdapter().getView(1, null, view);
		assertEquals(string(R.string.wallet_label_fee_type_outgo_cash), ((TextView) top.findViewById(R.id.item_list_bill_type)).getText());
		assertEquals("-100.0", ((TextView) top.findViewById(R.id.item_list_bill_amount)).getText());

		// 12 more bills arrive: a pull refreshes page 1 (10 rows), the end of the list loads the other 6
		synchronized (app.backend) {
			for (int i = 0; i < 12; i++) {
				WalletRoutes.addBill(app.backend, 1, WalletRoutes.TYPE_PRAISE, 1 + i, 0);
			}
		}
		drag(view, 100, 500); // pull down
		app.waitFor("page 1", () -> view.getAdapter().getCount() - 2 == 10, 20);
		View first = view.getAdapter().getView(1, null, view);
		assertEquals("+12.0", ((TextView) first.findViewById(R.id.item_list_bill_amount)).getText());
		for (int i = 0; i < 5 && view.getAdapter().getCount() - 2 < 16; i++) {
			drag(view, 400, 0); // up to the end of the list: it loads more
		}
		app.waitFor("page 2", () -> view.getAdapter().getCount() - 2 == 16, 20);
	}

	@Test
	public void withdrawLowersTheBalanceAndShowsInTransactions() {
		openWallet("13800000001");
		app.tap("wallet_withdrawals_tv");
		app.waitFor(WalletCashActivity.class);
		waitText("wallet_cash_account", "Alipay 13800000001");
		app.tap("wallet_cash_account");
		app.pickRow("dialog_custom_panel_list", 1);
		assertEquals("ICBC 6222 **** 0001", text("wallet_cash_account"));
		app.type("wallet_cash_amount", "50");
		app.tap("wallet_cash_submit");
		app.waitForToast(string(R.string.wallet_cash_success));
		app.waitFor(MainActivity.class);
		waitText("wallet_balance_tv", "130.00");
		assertEquals("50.00", text("wallet_arrival_tv"));
		assertEquals("100.00", text("wallet_cumulative_tv"));
		synchronized (app.backend) {
			WalletRoutes.Bill bill = WalletRoutes.bills(app.backend, 1).get(0);
			assertEquals(WalletRoutes.TYPE_CASH, bill.type_id);
			assertEquals(2, bill.account_id);
		}
		app.tap("wallet_detailed_tv");
		WalletListActivity list = app.waitFor(WalletListActivity.class);
		final AbPullListView view = (AbPullListView) list.findViewById(R.id.wallet_list_listview);
		app.waitFor("5 bills", () -> view.getAdapter().getCount() - 2 == 5, 20);
		assertEquals("-50.0", ((TextView) view.getAdapter().getView(1, null, view).findViewById(R.id.item_list_bill_amount)).getText());
	}

	@Test
	public void withdrawalRulesOpenTheCashRulePage() {
		openWallet("13800000001");
		app.tap("wallet_rule_tv");
		WebViewActivity web = app.waitFor(WebViewActivity.class);
		Intent intent = web.getIntent();
		assertEquals(4, intent.getIntExtra("EXTRA_TYPE", 0));
		assertTrue(intent.getStringExtra("EXTRA_RULE").endsWith("/pages/cash_rule.html"));
		assertEquals(string(R.string.wallet_label_rule), web.getTitle().toString());
	}

	/** A guest's wallet does not load; Withdraw then keeps to the minimum's warning (it crashed on the missing wallet). */
	@Test
	public void guestWalletStaysEmptyAndWithdrawWarns() {
		UserManager.getInstance().setFirstRun(false);
		app = AppDriver.start();
		app.waitFor(MainActivity.class);
		app.drawerEntry(3); // Wallet
		app.waitForToast("Please sign in with your account first"); // the backend's refusal of a guest
		assertEquals("", text("wallet_balance_tv"));
		app.tap("wallet_withdrawals_tv");
		app.waitForToast(string(R.string.wallet_label_balance_warning));
		assertTrue(app.current() instanceof MainActivity);
	}

	/** The minimum in wallet_label_balance_max, then the amount checks of the screen and of the backend. */
	@Test
	public void withdrawalNeedsTheMinimumAndAnAmountWithinTheBalance() {
		openWallet("13800000002");
		assertEquals("60.00", text("wallet_balance_tv"));
		app.tap("wallet_withdrawals_tv");
		app.waitForToast(string(R.string.wallet_label_balance_warning));
		assertFalse(app.current() instanceof WalletCashActivity);

		synchronized (app.backend) {
			WalletRoutes.addBill(app.backend, 2, WalletRoutes.TYPE_CARE_FEE, 40, 0);
		}
		app.tap("wallet_detailed_tv"); // the overview loads again when it comes back
		app.waitFor(WalletListActivity.class);
		app.back();
		waitText("wallet_balance_tv", "100.00");
		app.tap("wallet_withdrawals_tv");
		app.waitFor(WalletCashActivity.class);
		waitText("wallet_cash_account", "Alipay 13800000002");
		app.tap("wallet_cash_submit");
		app.waitForToast(string(R.string.wallet_cash_error_amount));
		app.type("wallet_cash_amount", "100.01");
		app.tap("wallet_cash_submit");
		app.waitForToast(string(R.string.wallet_cash_error_balance));

		// the balance was spent meanwhile: the backend refuses, the screen stays for another try
		synchronized (app.backend) {
			WalletRoutes.spend(app.backend, 2, 30, 0);
		}
		ShadowToast.reset();
		app.type("wallet_cash_amount", "100");
		app.tap("wallet_cash_submit");
		app.waitForToast("The amount is more than the balance");
		assertTrue(app.current() instanceof WalletCashActivity);
		assertTrue(app.find("wallet_cash_submit").isEnabled());
		synchronized (app.backend) {
			assertEquals(70.0, WalletRoutes.balance(app.backend, 2), 0.001);
		}
	}
}
