package carebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices (notice.model.Notice) and campaigns (notice.model.Action). Notices are written by the backend's
 * own order events through {@link #notice}; campaigns come from the data file ("campaigns").
 */
public final class NoticeRoutes {

	/** Notice type of a notice about an order (Notice.TYPE_ORDER). */
	public static final int TYPE_ORDER = 1;

	private NoticeRoutes() {
	}

	static void register(Backend b) {
		b.get("/notices/list.json", NoticeRoutes::list);
		b.get("/ad/action_list.json", NoticeRoutes::actions);
	}

	/** One notice (Notice JSON: id, type, content, create_time, data). */
	public static final class Notice {
		public int id;
		public int type;
		public String content;
		public long create_time;
		public Data data;
		@Backend.Hidden public int to_user_id;
	}

	/** notice.model.Data: the order and its two sides (user = the customer, trade_user = the nurse). */
	public static final class Data {
		public int order_id;
		public int trade_user_id;
		public int user_id;
		public Account user;
		public Account trade_user;
	}

	/**
	 * Writes a notice of type 1 about an order to the account toUserId: "content" is the text the user reads
	 * (e.g. "Li Na took your order"); userId is the order's customer (user_id), tradeUserId its nurse
	 * (trade_user_id, 0 when none yet). The two accounts are looked up here. Returns the notice.
	 */
	public static Notice notice(Backend b, int toUserId, int orderId, int userId, int tradeUserId, String content) {
		synchronized (b) {
			Store store = b.store();
			Notice n = new Notice();
			n.id = store.nextId("notice");
			n.type = TYPE_ORDER;
			n.content = content;
			n.create_time = System.currentTimeMillis();
			n.to_user_id = toUserId;
			n.data = new Data();
			n.data.order_id = orderId;
			n.data.user_id = userId;
			n.data.trade_user_id = tradeUserId;
			n.data.user = store.account(userId);
			n.data.trade_user = store.account(tradeUserId);
			notices(b).add(n);
			b.log("[notice] to " + toUserId + " order " + orderId + ": " + content);
			return n;
		}
	}

	/** All notices, oldest first. */
	public static List<Notice> notices(Backend b) {
		return b.store().shared("notices", ArrayList::new);
	}

	/** Notice.ResponseData of the signed-in user, newest first: page (from 1), size (default 10). */
	private static Object list(Req r) {
		Account me = r.needUser();
		List<Notice> mine = new ArrayList<Notice>();
		List<Notice> all = notices(r.backend());
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).to_user_id == me.id)
				mine.add(all.get(i));
		}
		NoticePage p = new NoticePage();
		p.total_number = mine.size();
		p.notices = page(r, mine);
		return p;
	}

	private static final class NoticePage {
		int total_number;
		List<Notice> notices;
	}

	/** Action.ResponseData from the data file's campaigns, newest first: page, size (default 10). */
	private static Object actions(Req r) {
		r.needSession();
		List<JsonObject> campaigns = newestFirst(r.backend().data().getAsJsonArray("campaigns"));
		JsonObject o = new JsonObject();
		o.addProperty("total_number", campaigns.size());
		JsonArray page = new JsonArray();
		for (JsonObject c : page(r, campaigns))
			page.add(c);
		o.add("actions", page);
		return o;
	}

	/** The data file's records (JSON objects with create_time) sorted newest first; empty if absent. */
	static List<JsonObject> newestFirst(JsonArray data) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (data != null) {
			for (int i = 0; i < data.size(); i++)
				list.add(data.get(i).getAsJsonObject());
		}
		list.sort((x, y) -> Long.compare(time(y), time(x)));
		return list;
	}

	private static long time(JsonObject o) {
		return o.has("create_time") ? o.get("create_time").getAsLong() : 0;
	}

	/** The records of the requested page (page from 1, size default 10). */
	static <T> List<T> page(Req r, List<T> all) {
		int page = Math.max(1, r.intParam("page", 1));
		int size = Math.max(1, r.intParam("size", 10));
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
