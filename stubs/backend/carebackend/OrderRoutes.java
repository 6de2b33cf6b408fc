package carebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Order endpoints: booking (create, invite), the order hall (list), one order (show), taking an order (grab,
 * agree, refuse) and "my orders" (tabs and lists by state). The orders are kept in memory as {@link Order}
 * records under the shared key "orders"; other areas (pay, comments, notices, wallet) reach them through the
 * static helpers {@link #orders}, {@link #need}, {@link #json} and change their fields in place.
 *
 * Statuses (the app's order/model/Order): -1 cancelled, 0 waiting for a nurse, 1 to pay, 2 service done,
 * 3 to review, 4 closed, 9 refused. An open order has no nurse (trade_user_id 0); an invitation names its
 * nurse from the start and waits (status 0) for them to agree (status 1) or refuse (status 9). A grab makes
 * the grabbing nurse the order's nurse and moves it to 1 as well. Times are epoch milliseconds.
 */
public final class OrderRoutes {

	static final int UNKNOWN_ORDER = 30001;
	static final int UNKNOWN_SERVICE_TYPE = 30002;
	static final int BAD_TIME = 30003;
	static final int NO_ADDRESS = 30004;
	static final int NO_POINT = 30005;
	static final int RATE_TOO_LOW = 30006;
	static final int BAD_TIP = 30007;
	static final int UNKNOWN_NURSE = 30008;
	static final int OWN_ORDER = 30009;
	static final int NOT_CERTIFIED = 30010;
	static final int NOT_OPEN = 30011;
	static final int NOT_YOUR_INVITATION = 30012;

	public static final int STATUS_CANCEL = -1;
	public static final int STATUS_DEFAULT = 0;
	public static final int STATUS_PAY = 1;
	public static final int STATUS_FINISH = 2;
	public static final int STATUS_EVALUATE = 3;
	public static final int STATUS_DONE = 4;
	public static final int STATUS_REFUSAL = 9;
	/** Tab action "all states" (the app's Order.STATUS_ALL). */
	static final int ACTION_ALL = 99;

	private static final long HOUR = 3600000L;
	private static final int PAGE_SIZE = 10;

	/** The tabs of "my orders": name and action; the action is the status listed (99 all, 4 also -1 and 9). */
	private static final Object[][] TABS = { { "All", ACTION_ALL }, { "Waiting", STATUS_DEFAULT },
			{ "To pay", STATUS_PAY }, { "Done", STATUS_FINISH }, { "To review", STATUS_EVALUATE },
			{ "Closed", STATUS_DONE } };

	/** An order as stored. Plain fields are the app's Order JSON keys (user and trade_user are added by json()). */
	public static class Order {
		public int id;
		/** The customer (poster). */
		public int user_id;
		/** The nurse: the invited one (status 0) or the one who took it; 0 while open. */
		public int trade_user_id;
		public int category_id;
		/** Service subtype id (data.json service_types[].subtypes[].id). */
		public int type_id;
		public int status_id;
		public double fee_rate;
		/** Hours, from start and end time. */
		public int fee_time;
		public double fee_tips;
		/** fee_rate * fee_time + fee_tips. */
		public double total_price;
		public String summary = "";
		public long start_time;
		public long end_time;
		public long create_time;
		public long cancel_time;
		/** Time left to pay (set by the pay routes). */
		public long remain_time;
		public int province_id;
		public int city_id;
		public boolean is_user_review;
		public boolean is_trade_user_review;
		public Location location = new Location();
		/** The bill, once the pay routes made one; null before. */
		public Bill order_bill;
		/** The comments (the app's Comment JSON), set by the comment routes; null before. */
		public JsonObject user_comment;
		public JsonObject trade_user_comment;
		/** True when made by order/invite.json (the nurse was named by the customer). */
		@Backend.Hidden public boolean invited;
	}

	/** The app's main/model/Location: bd09ll point, address text, distance in metres from the point asked for. */
	public static class Location {
		public double lat;
		public double lng;
		public String address = "";
		public int distance;
	}

	/** The app's order/model/OrderBill. */
	public static class Bill {
		public String id;
		public int order_id;
		public int user_id;
		public double total_price;
		public double coupon_price;
		public double cash_price;
		public double pay_price;
		public double minus_price;
		public double final_price;
		public long remain_time;
		public boolean is_paid;
	}

	static void register(Backend b) {
		b.post("/order/create.json", r -> create(r, false));
		b.post("/order/invite.json", r -> create(r, true));
		b.get("/order/list.json", OrderRoutes::list);
		b.get("/order/show.json", OrderRoutes::show);
		b.post("/order/grab.json", OrderRoutes::grab);
		b.post("/order/agree.json", OrderRoutes::agree);
		b.post("/order/refuse.json", OrderRoutes::refuse);
		b.get("/order/my_list/tabs_new.json", OrderRoutes::tabs);
		b.get("/order/my_list_new.json", OrderRoutes::myList);
	}

	// ---- helpers for other areas

	/** All orders by id, in the order they were made. */
	public static Map<Integer, Order> orders(Backend b) {
		return b.store().shared("orders", LinkedHashMap::new);
	}

	/** The order with the id; ApiError 30001 when there is none. */
	public static Order need(Backend b, int orderId) {
		Order o = orders(b).get(orderId);
		if (o == null)
			throw new ApiError(UNKNOWN_ORDER, "No order with the id " + orderId);
		return o;
	}

	/** The order named by the request's order_id (10003 when missing, 30001 when unknown). */
	public static Order need(Req r) {
		r.need("order_id");
		return need(r.backend(), r.intParam("order_id", 0));
	}

	/** The Order JSON as the app reads it; location.distance from the viewer's last known point (may be null). */
	public static JsonObject json(Backend b, Order o, Account viewer) {
		return viewer == null ? json(b, o, 0, 0) : json(b, o, viewer.lat, viewer.lng);
	}

	/** The Order JSON with location.distance in metres from the point (0,0 = unknown: distance 0). */
	public static JsonObject json(Backend b, Order o, double lat, double lng) {
		JsonObject j = Backend.ANSWERS.toJsonTree(o).getAsJsonObject();
		j.add("user", user(b, o.user_id));
		j.add("trade_user", user(b, o.trade_user_id));
		if (lat != 0 || lng != 0)
			j.getAsJsonObject("location").addProperty("distance", Math.round(metres(lat, lng, o.location.lat, o.location.lng)));
		return j;
	}

	/** The User JSON of an account (hidden fields left out), or null when there is none. */
	public static JsonElement user(Backend b, int accountId) {
		Account a = b.store().account(accountId);
		return a == null ? null : Backend.ANSWERS.toJsonTree(a);
	}

	/** Distance in metres between two points (haversine). */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String name(Account a) {
		return (a.first_name + " " + a.last_name).trim();
	}

	/** Sends a notice to the other side of an order (comments/notices area). */
	private static void notify(Backend b, int toUserId, String content, Order o) {
		NoticeRoutes.notice(b, toUserId, o.id, o.user_id, o.trade_user_id, content);
	}

	// ---- booking

	/** create.json / invite.json: checks and stores a new order, answers it. */
	private static Object create(Req r, boolean invite) {
		Backend b = r.backend();
		Account me = r.needUser();
		Order o = new Order();
		o.user_id = me.id;
		o.category_id = r.intParam("category_id", 0);
		o.type_id = r.intParam("type_id", 0);
		JsonObject subtype = subtype(b, o.category_id, o.type_id);
		if (subtype == null)
			throw new ApiError(UNKNOWN_SERVICE_TYPE, "Unknown service type " + o.category_id + "/" + o.type_id);
		Account nurse = null;
		if (invite) {
			nurse = b.store().account(r.intParam("trade_user_id", 0));
			if (nurse == null || !nurse.is_auth)
				throw new ApiError(UNKNOWN_NURSE, "No such nurse");
			if (nurse.id == me.id)
				throw new ApiError(OWN_ORDER, "You cannot book yourself");
		}
		o.start_time = r.longParam("start_time", 0);
		o.end_time = r.longParam("end_time", 0);
		long now = System.currentTimeMillis();
		if (o.start_time <= now)
			throw new ApiError(BAD_TIME, "The start time must be in the future");
		if (o.end_time - o.start_time < HOUR)
			throw new ApiError(BAD_TIME, "The service must last at least one hour");
		o.fee_time = (int) ((o.end_time - o.start_time) / HOUR);
		o.location.address = r.param("address", "").trim();
		if (o.location.address.isEmpty())
			throw new ApiError(NO_ADDRESS, "Please choose the service address");
		o.location.lat = r.doubleParam("location_lat", 0);
		o.location.lng = r.doubleParam("location_lng", 0);
		if (o.location.lat == 0 && o.location.lng == 0)
			throw new ApiError(NO_POINT, "The address has no point on the map");
		o.fee_rate = r.doubleParam("fee_rate", -1);
		int minPrice = subtype.get("min_price").getAsInt();
		if (o.fee_rate < minPrice || o.fee_rate <= 0)
			throw new ApiError(RATE_TOO_LOW, "The fee rate must be at least " + minPrice);
		o.fee_tips = r.doubleParam("fee_tips", 0);
		if (o.fee_tips < 0)
			throw new ApiError(BAD_TIP, "The tip cannot be negative");
		o.total_price = o.fee_rate * o.fee_time + o.fee_tips;
		o.summary = r.param("summary", "");
		o.province_id = me.province_id;
		o.city_id = me.city_id;
		o.status_id = STATUS_DEFAULT;
		o.create_time = now;
		if (invite) {
			o.trade_user_id = nurse.id;
			o.invited = true;
		}
		o.id = b.store().nextId("order");
		orders(b).put(o.id, o);
		if (invite)
			notify(b, nurse.id, name(me) + " invites you to an order at " + o.location.address, o);
		return json(b, o, me);
	}

	/** The subtype (JSON of data.json) of the category, or null. */
	static JsonObject subtype(Backend b, int categoryId, int subtypeId) {
		for (JsonElement t : b.data().getAsJsonArray("service_types")) {
			JsonObject type = t.getAsJsonObject();
			if (type.get("id").getAsInt() != categoryId)
				continue;
			for (JsonElement s : type.getAsJsonArray("subtypes")) {
				if (s.getAsJsonObject().get("id").getAsInt() == subtypeId)
					return s.getAsJsonObject();
			}
		}
		return null;
	}

	// ---- the order hall

	/**
	 * list.json: open orders (waiting, no nurse named) of other users, newest first; filters
	 * type_id (subtype), gender (the customer's), distance (km from location_lat/lng, else the asker's point).
	 */
	private static Object list(Req r) {
		Backend b = r.backend();
		Account me = r.needUser();
		double lat = r.doubleParam("location_lat", 0), lng = r.doubleParam("location_lng", 0);
		if (lat == 0 && lng == 0) {
			lat = me.lat;
			lng = me.lng;
		}
		int type = r.intParam("type_id", 0), gender = r.intParam("gender", 0), distance = r.intParam("distance", 0);
		List<Order> found = new ArrayList<Order>();
		for (Order o : orders(b).values()) {
			if (o.status_id != STATUS_DEFAULT || o.user_id == me.id || o.trade_user_id != 0)
				continue;
			if (type != 0 && o.type_id != type)
				continue;
			Account customer = b.store().account(o.user_id);
			if (gender != 0 && (customer == null || customer.gender != gender))
				continue;
			if (distance > 0 && (lat != 0 || lng != 0) && metres(lat, lng, o.location.lat, o.location.lng) > distance * 1000.0)
				continue;
			found.add(o);
		}
		return page(b, r, found, r.intParam("size", PAGE_SIZE), lat, lng);
	}

	/** Sorts newest first and answers the page asked for as {total_number, orders}. */
	private static JsonObject page(Backend b, Req r, List<Order> found, int size, double lat, double lng) {
		found.sort(Comparator.comparingLong((Order o) -> o.create_time).thenComparingInt(o -> o.id).reversed());
		int page = Math.max(1, r.intParam("page", 1));
		if (size <= 0)
			size = PAGE_SIZE;
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++)
			list.add(json(b, found.get(i), lat, lng));
		JsonObject answer = new JsonObject();
		answer.addProperty("total_number", found.size());
		answer.add("orders", list);
		return answer;
	}

	private static Object show(Req r) {
		r.needSession();
		return json(r.backend(), need(r), r.user());
	}

	// ---- taking an order

	/** grab.json: a certified nurse takes a waiting open order; it becomes theirs, to pay. */
	private static Object grab(Req r) {
		Account me = r.needUser();
		Order o = need(r);
		if (o.user_id == me.id)
			throw new ApiError(OWN_ORDER, "This is your own order");
		if (o.status_id != STATUS_DEFAULT)
			throw new ApiError(NOT_OPEN, "This order is no longer open");
		if (o.trade_user_id != 0 && o.trade_user_id != me.id)
			throw new ApiError(NOT_OPEN, "This order was sent to another nurse");
		if (!me.is_auth)
			throw new ApiError(NOT_CERTIFIED, "Only nurses with a passed real-name certification can take orders");
		o.trade_user_id = me.id;
		o.status_id = STATUS_PAY;
		notify(r.backend(), o.user_id, name(me) + " took your order; please pay for it", o);
		return null;
	}

	/** The invitation of the request for the signed-in nurse, still waiting. */
	private static Order invitation(Req r, Account me) {
		Order o = need(r);
		if (o.trade_user_id != me.id)
			throw new ApiError(NOT_YOUR_INVITATION, "This order was not sent to you");
		if (o.status_id != STATUS_DEFAULT)
			throw new ApiError(NOT_OPEN, "This order is no longer open");
		return o;
	}

	/** agree.json: the invited nurse accepts; the order is to pay. */
	private static Object agree(Req r) {
		Account me = r.needUser();
		Order o = invitation(r, me);
		o.status_id = STATUS_PAY;
		notify(r.backend(), o.user_id, name(me) + " accepted your order; please pay for it", o);
		return null;
	}

	/** refuse.json: the invited nurse refuses; the order is refused (9). */
	private static Object refuse(Req r) {
		Account me = r.needUser();
		Order o = invitation(r, me);
		o.status_id = STATUS_REFUSAL;
		notify(r.backend(), o.user_id, name(me) + " refused your order", o);
		return null;
	}

	// ---- my orders

	/** Whether an order of the signed-in user (as customer or nurse) belongs to the tab's action. */
	private static boolean inTab(Order o, int action) {
		if (action == ACTION_ALL)
			return true;
		if (action == STATUS_DONE)
			return o.status_id == STATUS_DONE || o.status_id == STATUS_CANCEL || o.status_id == STATUS_REFUSAL;
		return o.status_id == action;
	}

	private static List<Order> mine(Backend b, Account me, int action) {
		List<Order> found = new ArrayList<Order>();
		for (Order o : orders(b).values()) {
			if ((o.user_id == me.id || o.trade_user_id == me.id) && inTab(o, action))
				found.add(o);
		}
		return found;
	}

	/** tabs_new.json: {tabs: [{name, count, action}]}, the same tabs always, counts of the user's orders. */
	private static Object tabs(Req r) {
		Account me = r.needUser();
		JsonArray tabs = new JsonArray();
		for (Object[] t : TABS) {
			JsonObject tab = new JsonObject();
			tab.addProperty("name", (String) t[0]);
			tab.addProperty("count", mine(r.backend(), me, (Integer) t[1]).size());
			tab.addProperty("action", (Integer) t[1]);
			tabs.add(tab);
		}
		JsonObject answer = new JsonObject();
		answer.add("tabs", tabs);
		return answer;
	}

	/** my_list_new.json: action, page → {total_number, orders} of the user (customer or nurse), newest first. */
	private static Object myList(Req r) {
		Account me = r.needUser();
		int action = r.intParam("action", ACTION_ALL);
		return page(r.backend(), r, mine(r.backend(), me, action), r.intParam("size", PAGE_SIZE), me.lat, me.lng);
	}
}
