package com.pelnelix.care.order;

import static com.pelnelix.care.order.OrderDetailTest.CUSTOMER;
import static com.pelnelix.care.order.OrderDetailTest.NURSE;
import static com.pelnelix.care.order.OrderDetailTest.actions;
import static com.pelnelix.care.order.OrderDetailTest.openMyOrder;
import static com.pelnelix.care.order.OrderDetailTest.seed;
import static com.pelnelix.care.order.OrderDetailTest.text;
import static com.pelnelix.care.order.OrderDetailTest.waitForStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnelix.base.util.SignUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.model.PayResult;
import com.pelnelix.care.order.ui.OrderDetailActivity;
import com.pelnelix.care.order.ui.OrderPayActivity;
import com.pelnelix.care.wallet.ui.CouponChoiceActivity;

import carebackend.OrderPayRoutes;
import carebackend.OrderRoutes;
import carebackend.WalletRoutes;
import carelauncher.AppDriver;

/**
 * Paying for an order: the bill, a coupon and the balance; AliPay when they do not cover it (not
 * set up, so the app stops; with a key the test makes, the stand-in answers unpaid); and the backend's rules
 * of who may cancel, pay, confirm and review, and when.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

	private AppDriver app;

	@After
	public void stop() {
		if (app != null) {
			app.stop();
		}
	}

	private OrderPayActivity openPay(String address) {
		openMyOrder(app, address);
		waitForStatus(app, "To pay");
		app.tap("order_detail_pay");
		OrderPayActivity pay = app.waitFor(OrderPayActivity.class);
		app.waitFor("the bill", OrderDetailTest.shows(app, "Balance ¥" + balance()), 20);
		return pay;
	}

	private String balance() {
		synchronized (app.backend) {
			return String.format("%.2f", WalletRoutes.balance(app.backend, CUSTOMER));
		}
	}

	/** A coupon and the balance cover the price, so the order is paid at once, without AliPay. */
	@Test
	public void aCouponAndTheBalanceCoverThePaymentWithoutAliPay() {
		app = AppDriver.startSignedIn("13900000001", "123456");
		OrderRoutes.Order o = seed(app, 2, Order.STATUS_PAY, 30, 2, "6 Pay Street");
		synchronized (app.backend) {
			WalletRoutes.addBill(app.backend, CUSTOMER, WalletRoutes.TYPE_CARE_FEE, 50, 0);
		}

		openPay("6 Pay Street");
		assertEquals("60.00", text(app, R.id.activity_order_total_price));
		chooseCoupon(2, "Care week ¥100 off"); // more than the price: nothing left to pay
		assertEquals("¥100.00", text(app, R.id.activity_order_pay_amount));
		assertEquals("0.00", text(app, R.id.activity_order_paid));
		chooseCoupon(1, "New customer ¥20 off");
		assertEquals("40.00", text(app, R.id.activity_order_paid));
		app.tap("order_balance_select");
		app.tap("activity_order_pay_submit");
		app.waitForToast("Paid");

		app.waitFor(OrderDetailActivity.class);
		app.waitFor("the bill", OrderDetailTest.shows(app, "Paid: coupon ¥20.00, balance ¥40.00, AliPay ¥0.00"), 20);
		assertEquals("complete", actions(app));
		synchronized (app.backend) {
			assertTrue(o.order_bill.is_paid);
			assertEquals(10, WalletRoutes.balance(app.backend, CUSTOMER), 0.001);
			assertEquals(60 + 60, WalletRoutes.balance(app.backend, 2), 0.001); // the care fee
			assertTrue(OrderPayRoutes.coupons(app.backend).get(0).used);
			assertFalse(OrderPayRoutes.coupons(app.backend).get(1).used);
		}
	}

	private void chooseCoupon(int row, String name) {
		app.tap("activity_order_pay_coupon");
		app.waitFor(CouponChoiceActivity.class);
		app.waitFor("the coupons", OrderDetailTest.shows(app, name), 20);
		assertEquals(3, ((ListView) app.find("coupon_choice_list")).getCount()); // none, ¥20, ¥100: not the expired one
		app.pickRow("coupon_choice_list", row);
		app.waitFor(OrderPayActivity.class);
	}

	/** What is left for AliPay stops at the app's own check, as the merchant key is not set up. */
	@Test
	public void aPaymentLeftForAliPayStopsAsAliPayIsNotSetUp() {
		app = AppDriver.startSignedIn("13900000001", "123456");
		OrderRoutes.Order o = seed(app, NURSE, Order.STATUS_PAY, 30, 2, "7 Unset Road");

		openPay("7 Unset Road");
		app.tap("activity_order_pay_submit");
		app.waitFor("the AliPay notice", OrderDetailTest.shows(app,
				"AliPay is not set up: the merchant ID and key are missing."), 20);
		app.tap("OK");
		app.waitFor(OrderDetailActivity.class);
		waitForStatus(app, "To pay");
		assertEquals("pay", actions(app));
		synchronized (app.backend) {
			assertFalse(o.order_bill.is_paid);
			assertEquals(60, o.order_bill.pay_price, 0.001);
			assertEquals(180, WalletRoutes.balance(app.backend, NURSE), 0.001); // no care fee yet
		}
	}

	/**
	 * The AliPay pieces, on a key the test makes (the app's merchant key stays empty, so its own check
	 * stops before them): SignUtils signs with RSA-SHA1, the PayTask stand-in answers unpaid unless the
	 * test's own call says otherwise, and PayResult reads the status the pay screen decides on.
	 */
	@Test
	public void signUtilsSignsAndPayTaskAnswersUnpaidUnlessTheTestSaysPaid() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		String key = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
		String sign = SignUtils.sign("partner=\"2088\"&total_fee=\"60.0\"", key);
		Signature verify = Signature.getInstance("SHA1withRSA");
		verify.initVerify(keys.getPublic());
		verify.update("partner=\"2088\"&total_fee=\"60.0\"".getBytes(StandardCharsets.UTF_8));
		assertTrue(verify.verify(Base64.getDecoder().decode(sign)));
		assertNull(SignUtils.sign("x", "bm90IGEga2V5"));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayResult unpaid = new PayResult(new PayTask(activity).pay("partner=\"2088\"&sign=\"" + sign + "\""));
		assertEquals("6001", unpaid.getResultStatus());
		PayTask.setNextResultForTest("resultStatus={9000};memo={ok};result={partner=\"2088\"}");
		PayResult paid = new PayResult(new PayTask(activity).pay("partner=\"2088\""));
		assertEquals(activity.getString(R.string.pay_success_code), paid.getResultStatus());
		assertEquals("ok", paid.getMemo());
		assertEquals("partner=\"2088\"", paid.getResult());
		assertEquals("6001", new PayResult(new PayTask(activity).pay("partner=\"2088\"")).getResultStatus());
	}

	/** The backend's rules: the customer alone cancels (while waiting), pays (while to pay) and confirms (once paid); each side reviews a done order once. */
	@Test
	public void onlyTheRightSideActsAndOnlyInTheRightState() throws Exception {
		app = AppDriver.startSignedIn("13900000001", "123456");
		String customer, nurse, other;
		OrderRoutes.Order waiting = seed(app, NURSE, Order.STATUS_DEFAULT, 30, 2, "a");
		OrderRoutes.Order toPay = seed(app, NURSE, Order.STATUS_PAY, 30, 2, "b");
		synchronized (app.backend) {
			customer = app.backend.store().newSession(app.backend.store().account(CUSTOMER)).token;
			nurse = app.backend.store().newSession(app.backend.store().account(NURSE)).token;
			other = app.backend.store().newSession(app.backend.store().account(2)).token;
		}
		assertEquals(30101, post("/order/cancel.json", nurse, waiting, ""));
		assertEquals(30102, post("/order/cancel.json", customer, toPay, ""));
		assertEquals(30103, post("/order/pay.json", customer, waiting, ""));
		assertEquals(30101, post("/order/pay_confirm.json", nurse, toPay, "&cash_price=60"));
		assertEquals(30104, post("/order/pay_confirm.json", customer, toPay, "&coupon_id=3")); // expired
		assertEquals(40002, post("/order/pay_confirm.json", customer, toPay, "&cash_price=60")); // balance 0
		assertEquals(30105, post("/order/complete.json", customer, toPay, ""));
		assertEquals(30107, post("/order/comment/add.json", customer, toPay, "&score=5&content=Good"));

		assertEquals(0, post("/order/pay_confirm.json", customer, toPay, "&coupon_id=2")); // ¥100 covers ¥60
		assertEquals(30103, post("/order/pay.json", customer, toPay, ""));
		assertEquals(30101, post("/order/complete.json", nurse, toPay, ""));
		assertEquals(0, post("/order/complete.json", customer, toPay, ""));
		assertEquals(30106, post("/order/comment/add.json", other, toPay, "&score=5&content=Good"));
		assertEquals(30108, post("/order/comment/add.json", nurse, toPay, "&score=5&content=%20"));
		assertEquals(0, post("/order/comment/add.json", nurse, toPay, "&score=5&content=Good"));
		assertEquals(50503, post("/order/comment/add.json", nurse, toPay, "&score=4&content=Again"));
		synchronized (app.backend) {
			assertEquals(Order.STATUS_EVALUATE, toPay.status_id);
			assertEquals(Order.STATUS_DEFAULT, waiting.status_id);
		}
	}

	/** POSTs to the backend stand-in as the token's user; the error_id of a refusal, 0 when done. */
	private int post(String path, String token, OrderRoutes.Order o, String more) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(app.backend.url() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("oauth_token=" + URLEncoder.encode(token, "UTF-8") + "&order_id=" + o.id + more)
					.getBytes(StandardCharsets.UTF_8));
		}
		if (c.getResponseCode() == 200)
			return 0;
		try (InputStream in = c.getErrorStream()) {
			JsonObject error = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			return error.get("error_id").getAsInt();
		}
	}
}
