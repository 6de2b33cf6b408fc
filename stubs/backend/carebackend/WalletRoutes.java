package carebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet endpoints and the wallet of every user, kept as bills (the app's wallet.model.Bill): each bill is an
 * income (category 1: type 10 care fee, 11 good-review bonus) or an outgo (category 2: type 20 care
 * settlement = balance spent on an order, 21 withdrawal) of a positive amount; the sign comes from the
 * category. The figures of /wallet/show.json follow from the bills alone:
 * balance = incomes - outgoes; total_income = incomes; cash (on the way) = withdrawals not yet paid out;
 * total_cash (withdrawn) = withdrawals paid out. A withdrawal is on the way until the operator's transfer
 * marks it paid; the data file's bills may be given as paid.
 *
 * Data file: "bills" [{user_id, type_id, amount, create_time (epoch ms, 0 = now), paid}] give starting
 * balances; "payout_accounts" [{id, user_id, type_id, account_name, vendor_name}] are the users' payout
 * accounts (/wallet/account/list.json, and the target of a withdrawal).
 *
 * Other areas call the public static helpers (under the backend's lock, as handlers are):
 * {@link #balance}, {@link #addBill}, {@link #spend}, {@link #wallet}, {@link #bills}.
 */
public final class WalletRoutes {

	public static final int CATEGORY_INCOME = 1;
	public static final int CATEGORY_OUTGO = 2;
	public static final int TYPE_CARE_FEE = 10;
	public static final int TYPE_PRAISE = 11;
	public static final int TYPE_SETTLEMENT = 20;
	public static final int TYPE_CASH = 21;

	/** A withdrawal amount that is missing, not a number, or not above 0. */
	public static final int BAD_AMOUNT = 40001;
	/** An amount above the balance (withdrawal, or balance spent on an order). */
	public static final int OVER_BALANCE = 40002;
	/** No such payout account of the user (or the user has none). */
	public static final int UNKNOWN_PAYOUT_ACCOUNT = 40003;
	/** A bill type that is not one of 10, 11, 20, 21. */
	public static final int BAD_BILL_TYPE = 40004;

	/** One bill: the JSON of wallet.model.Bill; order_id, account_id and paid stay on the server. */
	public static class Bill {
		public int id;
		public int user_id;
		public int category_id;
		public int type_id;
		/** Always positive; category_id gives the sign. */
		public double amount;
		public long create_time;
		/** The order it belongs to (0 = none). */
		@Backend.Hidden public int order_id;
		/** The payout account a withdrawal goes to. */
		@Backend.Hidden public int account_id;
		/** A withdrawal already paid out (counts in total_cash, not in cash). */
		@Backend.Hidden public boolean paid;
	}

	/** A payout account: the JSON of wallet.model.Account, plus its owner (not answered). */
	public static class PayoutAccount {
		public int id;
		@Backend.Hidden public int user_id;
		public int type_id;
		public String account_name;
		public String vendor_name;
	}

	private static class BillPage {
		int total_number;
		List<Bill> bills;
	}

	private static class AccountPage {
		List<PayoutAccount> accounts;
		int total_number;
	}

	private WalletRoutes() {
	}

	static void register(Backend b) {
		loadData(b);
		b.get("/wallet/show.json", WalletRoutes::show);
		b.get("/wallet/bill/list.json", WalletRoutes::billList);
		b.get("/wallet/account/list.json", WalletRoutes::accountList);
		b.post("/wallet/cash.json", WalletRoutes::cash);
	}

	// ---- helpers for other areas (call them under the backend's lock)

	/** The user's balance: incomes minus outgoes. */
	public static double balance(Backend b, int userId) {
		return wallet(b, userId).balance;
	}

	/**
	 * Adds a bill of the user, now: typeId one of TYPE_*, amount above 0 (its sign follows the type),
	 * orderId the order it is for (0 = none). The user's wallet in the User JSON follows. No balance check:
	 * spend balance with {@link #spend}.
	 */
	public static Bill addBill(Backend b, int userId, int typeId, double amount, int orderId) {
		Bill bill = new Bill();
		bill.user_id = userId;
		bill.type_id = typeId;
		bill.amount = Math.abs(amount);
		bill.order_id = orderId;
		bill.create_time = System.currentTimeMillis();
		return add(b, bill);
	}

	/**
	 * Spends the user's balance on an order: a care settlement bill (type 20) of the amount. Refused with
	 * 40002 when the amount is above the balance; an amount of 0 or less spends nothing and answers null.
	 */
	public static Bill spend(Backend b, int userId, double amount, int orderId) {
		if (cents(amount) <= 0)
			return null;
		if (cents(amount) > cents(balance(b, userId)))
			throw new ApiError(OVER_BALANCE, "The amount is more than the balance");
		return addBill(b, userId, TYPE_SETTLEMENT, amount, orderId);
	}

	/** The figures of /wallet/show.json, computed from the user's bills. */
	public static Account.Wallet wallet(Backend b, int userId) {
		long income = 0, outgo = 0, onTheWay = 0, withdrawn = 0;
		for (Bill bill : all(b)) {
			if (bill.user_id != userId)
				continue;
			long c = cents(bill.amount);
			if (bill.category_id == CATEGORY_INCOME) {
				income += c;
			} else {
				outgo += c;
				if (bill.type_id == TYPE_CASH) {
					if (bill.paid)
						withdrawn += c;
					else
						onTheWay += c;
				}
			}
		}
		Account.Wallet w = new Account.Wallet();
		w.user_id = userId;
		w.balance = (income - outgo) / 100.0;
		w.total_income = income / 100.0;
		w.cash = onTheWay / 100.0;
		w.total_cash = withdrawn / 100.0;
		return w;
	}

	/** The user's bills, newest first (by create_time, then id). */
	public static List<Bill> bills(Backend b, int userId) {
		List<Bill> list = new ArrayList<Bill>();
		for (Bill bill : all(b)) {
			if (bill.user_id == userId)
				list.add(bill);
		}
		list.sort((x, y) -> x.create_time != y.create_time ? Long.compare(y.create_time, x.create_time)
				: Integer.compare(y.id, x.id));
		return list;
	}

	// ---- endpoints

	/** Wallet {user_id, total_income, total_cash, balance, cash} of the signed-in user. */
	private static Object show(Req r) {
		return wallet(r.backend(), r.needUser().id);
	}

	/** Bill.ResponseData {total_number, bills}: page (from 1) of size bills, newest first. */
	private static Object billList(Req r) {
		List<Bill> list = bills(r.backend(), r.needUser().id);
		int page = Math.max(1, r.intParam("page", 1));
		int size = Math.max(1, r.intParam("size", 10));
		int from = Math.min(list.size(), (page - 1) * size);
		BillPage o = new BillPage();
		o.total_number = list.size();
		o.bills = list.subList(from, Math.min(list.size(), from + size));
		return o;
	}

	/** Account.ResponseData {accounts, total_number}: the signed-in user's payout accounts. */
	private static Object accountList(Req r) {
		AccountPage o = new AccountPage();
		o.accounts = payoutAccounts(r.backend(), r.needUser().id);
		o.total_number = o.accounts.size();
		return o;
	}

	/**
	 * A withdrawal of amount to the payout account account_id (without it: the user's first): a type 21 bill,
	 * on the way until paid out. Refused: 40001 bad amount, 40002 above the balance, 40003 no such account.
	 */
	private static Object cash(Req r) {
		Account me = r.needUser();
		double amount;
		try {
			amount = Double.parseDouble(r.param("amount", "").trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (cents(amount) <= 0)
			throw new ApiError(BAD_AMOUNT, "Enter an amount above 0");
		List<PayoutAccount> accounts = payoutAccounts(r.backend(), me.id);
		int accountId = r.intParam("account_id", accounts.isEmpty() ? 0 : accounts.get(0).id);
		PayoutAccount to = null;
		for (PayoutAccount p : accounts) {
			if (p.id == accountId)
				to = p;
		}
		if (to == null)
			throw new ApiError(UNKNOWN_PAYOUT_ACCOUNT, "No such payout account");
		if (cents(amount) > cents(balance(r.backend(), me.id)))
			throw new ApiError(OVER_BALANCE, "The amount is more than the balance");
		addBill(r.backend(), me.id, TYPE_CASH, amount, 0).account_id = to.id;
		r.backend().log("[wallet] " + me.mobile + " withdraws " + amount + " to " + to.vendor_name + " " + to.account_name);
		return null;
	}

	// ---- records

	private static List<Bill> all(Backend b) {
		return b.store().shared("wallet.bills", ArrayList::new);
	}

	private static List<PayoutAccount> payoutAccounts(Backend b, int userId) {
		List<PayoutAccount> list = new ArrayList<PayoutAccount>();
		for (PayoutAccount p : b.store().<List<PayoutAccount>>shared("wallet.accounts", ArrayList::new)) {
			if (p.user_id == userId)
				list.add(p);
		}
		return list;
	}

	private static Bill add(Backend b, Bill bill) {
		if (bill.type_id == TYPE_CARE_FEE || bill.type_id == TYPE_PRAISE)
			bill.category_id = CATEGORY_INCOME;
		else if (bill.type_id == TYPE_SETTLEMENT || bill.type_id == TYPE_CASH)
			bill.category_id = CATEGORY_OUTGO;
		else
			throw new ApiError(BAD_BILL_TYPE, "Unknown bill type " + bill.type_id);
		bill.amount = cents(bill.amount) / 100.0;
		bill.id = b.store().nextId("bill");
		if (bill.create_time == 0)
			bill.create_time = System.currentTimeMillis();
		all(b).add(bill);
		sync(b, bill.user_id);
		return bill;
	}

	/** Keeps the wallet of the User JSON (users/show.json) equal to the bills' figures. */
	private static void sync(Backend b, int userId) {
		Account a = b.store().account(userId);
		if (a != null)
			a.wallet = wallet(b, userId);
	}

	private static long cents(double amount) {
		return Math.round(amount * 100);
	}

	private static void loadData(Backend b) {
		JsonArray bills = b.data().getAsJsonArray("bills");
		if (bills != null) {
			for (JsonElement e : bills)
				add(b, b.gson().fromJson(e, Bill.class));
		}
		JsonArray accounts = b.data().getAsJsonArray("payout_accounts");
		if (accounts != null) {
			List<PayoutAccount> all = b.store().shared("wallet.accounts", ArrayList::new);
			for (JsonElement e : accounts)
				all.add(b.gson().fromJson(e, PayoutAccount.class));
		}
	}
}
