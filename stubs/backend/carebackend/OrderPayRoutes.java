package carebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the customer and the nurse do with an order once it has one: cancel it (the customer, while it waits),
 * pay it (the customer, while it is to pay: the bill, then balance and coupon; when they cover the price the
 * order is paid, otherwise it waits for AliPay), confirm the service done (the customer, once paid) and review
 * it (each side once). Also the user's coupons (wallet/coupon/list.json), from the data file's "coupons".
 *
 * States: 0 --cancel--> -1; 1 --paid (order_bill.is_paid)--> 1 --complete--> 2 --first review--> 3
 * --second review--> 4. When the order is paid, the customer's balance is spent and the nurse gets the care
 * fee (WalletRoutes); reviews go through CommentRoutes.review (the reviewed user's rating); the other side gets
 * a notice (NoticeRoutes). See tools/BACKEND.md ("Order payment").
 */
public final class OrderPayRoutes {

	static final int NOT_CUSTOMER = 30101;
	static final int NOT_WAITING = 30102;
	static final int NOT_TO_PAY = 30103;
	static final int UNKNOWN_COUPON = 30104;
	static final int NOT_PAID = 30105;
	static final int NOT_YOUR_ORDER = 30106;
	static final int NOT_TO_REVIEW = 30107;
	static final int EMPTY_REVIEW = 30108;

	/** How long a bill may wait for its payment. */
	private static final long PAY_WINDOW = 30 * 60000L;

	/** A coupon of a user (the app's wallet.model.Coupon): amount off an order, usable once until end_time. */
	public static class Coupon {
		public int id;
		public String name;
		public double amount;
		public long end_time;
		@Backend.Hidden public int user_id;
		@Backend.Hidden public boolean used;
	}

	private static class CouponPage {
		int total_number;
		List<Coupon> coupons;
	}

	private OrderPayRoutes() {
	}

	static void register(Backend b) {
		b.post("/order/cancel.json", OrderPayRoutes::cancel);
		b.post("/order/pay.json", OrderPayRoutes::pay);
		b.post("/order/pay_confirm.json", OrderPayRoutes::payConfirm);
		b.post("/order/complete.json", OrderPayRoutes::complete);
		b.post("/order/comment/add.json", OrderPayRoutes::comment);
		b.get("/wallet/coupon/list.json", OrderPayRoutes::couponList);
	}

	/** All coupons; the data file's, read on first use. */
	public static List<Coupon> coupons(Backend b) {
		return b.store().shared("coupons", () -> {
			List<Coupon> list = new ArrayList<Coupon>();
			JsonArray data = b.data().getAsJsonArray("coupons");
			if (data != null) {
				for (JsonElement e : data)
					list.add(b.gson().fromJson(e, Coupon.class));
			}
			return list;
		});
	}

	/** The order of the request, if the signed-in user is its customer. */
	private static OrderRoutes.Order customersOrder(Req r, Account me) {
		OrderRoutes.Order o = OrderRoutes.need(r);
		if (o.user_id != me.id)
			throw new ApiError(NOT_CUSTOMER, "Only the customer of this order can do this");
		return o;
	}

	/** cancel.json: the customer cancels a waiting order. */
	private static Object cancel(Req r) {
		Account me = r.needUser();
		OrderRoutes.Order o = customersOrder(r, me);
		if (o.status_id != OrderRoutes.STATUS_DEFAULT)
			throw new ApiError(NOT_WAITING, "Only an order waiting for a nurse can be cancelled");
		o.status_id = OrderRoutes.STATUS_CANCEL;
		o.cancel_time = System.currentTimeMillis();
		if (o.trade_user_id != 0)
			notice(r.backend(), o.trade_user_id, o, name(me) + " cancelled the order");
		return null;
	}

	/** The order of the request, if it is the user's and waits for payment. */
	private static OrderRoutes.Order orderToPay(Req r, Account me) {
		OrderRoutes.Order o = customersOrder(r, me);
		if (o.status_id != OrderRoutes.STATUS_PAY || o.order_bill != null && o.order_bill.is_paid)
			throw new ApiError(NOT_TO_PAY, "This order is not waiting for payment");
		return o;
	}

	/** pay.json: the bill of an order to pay, with the customer's balance as cash_price (what it may use). */
	private static Object pay(Req r) {
		Account me = r.needUser();
		OrderRoutes.Order o = orderToPay(r, me);
		if (o.order_bill == null) {
			o.order_bill = new OrderRoutes.Bill();
			o.order_bill.order_id = o.id;
			o.order_bill.user_id = me.id;
		}
		OrderRoutes.Bill bill = o.order_bill;
		bill.total_price = o.total_price;
		bill.final_price = o.total_price;
		bill.pay_price = o.total_price;
		bill.coupon_price = 0;
		bill.cash_price = WalletRoutes.balance(r.backend(), me.id);
		bill.remain_time = o.remain_time = remainTime(r.backend(), o);
		return bill;
	}

	/**
	 * pay_confirm.json: coupon_id (opt) and cash_price (opt, balance to use) against the price. Covered: the
	 * balance is spent, the coupon used, the nurse gets the care fee, the bill is paid. Otherwise the bill
	 * names what is left for AliPay (pay_price; id = out_trade_no) and nothing is spent.
	 */
	private static Object payConfirm(Req r) {
		Backend b = r.backend();
		Account me = r.needUser();
		OrderRoutes.Order o = orderToPay(r, me);
		Coupon coupon = null;
		if (r.has("coupon_id")) {
			int id = r.intParam("coupon_id", 0);
			for (Coupon c : coupons(b)) {
				if (c.id == id && c.user_id == me.id && !c.used && c.end_time > System.currentTimeMillis())
					coupon = c;
			}
			if (coupon == null)
				throw new ApiError(UNKNOWN_COUPON, "This coupon cannot be used");
		}
		long total = cents(o.total_price);
		long couponPart = coupon == null ? 0 : Math.min(cents(coupon.amount), total);
		long cash = Math.min(Math.max(0, cents(r.doubleParam("cash_price", 0))), total - couponPart);
		if (cash > cents(WalletRoutes.balance(b, me.id)))
			throw new ApiError(WalletRoutes.OVER_BALANCE, "The amount is more than the balance");
		OrderRoutes.Bill bill = o.order_bill != null ? o.order_bill : new OrderRoutes.Bill();
		o.order_bill = bill;
		bill.id = "care" + o.id + "-" + b.store().nextId("pay");
		bill.order_id = o.id;
		bill.user_id = me.id;
		bill.total_price = o.total_price;
		bill.final_price = o.total_price;
		bill.coupon_price = couponPart / 100.0;
		bill.cash_price = cash / 100.0;
		bill.pay_price = (total - couponPart - cash) / 100.0;
		bill.remain_time = o.remain_time = remainTime(b, o);
		if (couponPart + cash < total)
			return bill;
		WalletRoutes.spend(b, me.id, bill.cash_price, o.id);
		if (coupon != null)
			coupon.used = true;
		WalletRoutes.addBill(b, o.trade_user_id, WalletRoutes.TYPE_CARE_FEE, o.total_price, o.id);
		bill.pay_price = 0;
		bill.remain_time = 0;
		bill.is_paid = true;
		o.remain_time = 0;
		notice(b, o.trade_user_id, o, name(me) + " paid for the order");
		return bill;
	}

	/** complete.json: the customer confirms the service of a paid order done. */
	private static Object complete(Req r) {
		Account me = r.needUser();
		OrderRoutes.Order o = customersOrder(r, me);
		if (o.status_id != OrderRoutes.STATUS_PAY || o.order_bill == null || !o.order_bill.is_paid)
			throw new ApiError(NOT_PAID, "Only a paid order can be confirmed done");
		o.status_id = OrderRoutes.STATUS_FINISH;
		notice(r.backend(), o.trade_user_id, o, name(me) + " confirmed the service done");
		return null;
	}

	/**
	 * comment/add.json: order_id, score (1-5), content. Either side of a done order reviews the other once; the
	 * first review moves the order to review (3), the second closes it (4).
	 */
	private static Object comment(Req r) {
		Backend b = r.backend();
		Account me = r.needUser();
		OrderRoutes.Order o = OrderRoutes.need(r);
		boolean byCustomer = o.user_id == me.id;
		if (!byCustomer && o.trade_user_id != me.id)
			throw new ApiError(NOT_YOUR_ORDER, "This is not your order");
		if (o.status_id != OrderRoutes.STATUS_FINISH && o.status_id != OrderRoutes.STATUS_EVALUATE)
			throw new ApiError(NOT_TO_REVIEW, "This order cannot be reviewed now");
		String content = r.param("content", "").trim();
		if (content.isEmpty())
			throw new ApiError(EMPTY_REVIEW, "Write a review first");
		int other = byCustomer ? o.trade_user_id : o.user_id;
		CommentRoutes.Comment c = CommentRoutes.review(b, o.id, me.id, other, byCustomer,
				r.intParam("score", 0), content);
		JsonObject json = CommentRoutes.json(c);
		if (byCustomer) {
			o.is_user_review = true;
			o.user_comment = json;
		} else {
			o.is_trade_user_review = true;
			o.trade_user_comment = json;
		}
		o.status_id = o.is_user_review && o.is_trade_user_review ? OrderRoutes.STATUS_DONE : OrderRoutes.STATUS_EVALUATE;
		notice(b, other, o, name(me) + " reviewed the order");
		return null;
	}

	/** coupon/list.json: the signed-in user's coupons not used and not expired, as Coupon.ResponseData. */
	private static Object couponList(Req r) {
		Account me = r.needUser();
		CouponPage page = new CouponPage();
		page.coupons = new ArrayList<Coupon>();
		for (Coupon c : coupons(r.backend())) {
			if (c.user_id == me.id && !c.used && c.end_time > System.currentTimeMillis())
				page.coupons.add(c);
		}
		page.total_number = page.coupons.size();
		return page;
	}

	/** The time left to pay the order: PAY_WINDOW from its first bill. */
	private static long remainTime(Backend b, OrderRoutes.Order o) {
		Map<Integer, Long> deadlines = b.store().shared("pay.deadlines", HashMap::new);
		long now = System.currentTimeMillis();
		Long deadline = deadlines.get(o.id);
		if (deadline == null)
			deadlines.put(o.id, deadline = now + PAY_WINDOW);
		return Math.max(0, deadline - now);
	}

	private static String name(Account a) {
		return (a.first_name + " " + a.last_name).trim();
	}

	private static void notice(Backend b, int toUserId, OrderRoutes.Order o, String content) {
		NoticeRoutes.notice(b, toUserId, o.id, o.user_id, o.trade_user_id, content);
	}

	private static long cents(double amount) {
		return Math.round(amount * 100);
	}
}
