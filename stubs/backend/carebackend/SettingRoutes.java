package carebackend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings endpoints: change password, the blacklist (list and remove; adding is in UserRoutes), and
 * feedback to customer service with its replies. Past feedback with replies (as customer service
 * answered it) comes from the data file's "feedbacks" [{user_id, content, create_time, reply}].
 */
public final class SettingRoutes {

	static final int SAME_PASSWORD = 50011;
	static final int NOT_BLOCKED = 50012;

	/** Rows per page of the lists. */
	static final int PAGE_SIZE = 10;

	/** One feedback and customer service's reply (empty reply_content while unanswered). */
	public static class Feedback {
		public int id;
		@Backend.Hidden public int user_id;
		public int order_id;
		public String content;
		public long create_time;
		public Reply reply = new Reply();
	}

	public static class Reply {
		public String reply_content = "";
		public long reply_time;
	}

	private SettingRoutes() {
	}

	static void register(Backend b) {
		b.post("/account/update_password.json", SettingRoutes::updatePassword);
		b.get("/users/blacklist.json", SettingRoutes::blacklist);
		b.post("/users/blacklist/remove.json", SettingRoutes::removeFromBlacklist);
		b.post("/system/feedback.json", SettingRoutes::feedback);
		b.get("/system/feedback_list.json", SettingRoutes::feedbackList);
	}

	/** password: MD5 hex of the new password. */
	private static Object updatePassword(Req r) {
		Account me = r.needUser();
		String password = r.need("password").toLowerCase();
		if (!password.matches("[0-9a-f]{32}"))
			throw Req.badParam("password");
		if (me.passwordIs(password))
			throw new ApiError(SAME_PASSWORD, "The new password is the same as the old one");
		me.password = password;
		r.backend().log("[account] user " + me.id + " changed the password");
		return null;
	}

	/** page → User.ResponseData {total_number, users}: the users the signed-in user blocked. */
	private static Object blacklist(Req r) {
		Account me = r.needUser();
		List<Account> users = new ArrayList<Account>();
		for (int id : UserRoutes.blacklist(r.backend(), me.id))
			users.add(r.backend().store().account(id));
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("total_number", users.size());
		o.put("users", page(r, users));
		return o;
	}

	/** user_id: takes that user off the signed-in user's blacklist. */
	private static Object removeFromBlacklist(Req r) {
		Account me = r.needUser();
		int userId = r.intParam("user_id", 0);
		if (!UserRoutes.blacklist(r.backend(), me.id).remove(Integer.valueOf(userId)))
			throw new ApiError(NOT_BLOCKED, "That user is not on your blacklist");
		return null;
	}

	/** content, optional order_id. */
	private static Object feedback(Req r) {
		Account me = r.needUser();
		Feedback f = new Feedback();
		f.content = r.need("content");
		f.order_id = r.intParam("order_id", 0);
		f.user_id = me.id;
		f.id = r.backend().store().nextId("feedback");
		f.create_time = System.currentTimeMillis();
		feedbacks(r.backend()).add(0, f);
		r.backend().log("[feedback] user " + me.id + ": " + f.content);
		return null;
	}

	/** page → FeedBack.ResponseData {total_number, feedbacks}: the user's own, newest first. */
	private static Object feedbackList(Req r) {
		Account me = r.needUser();
		List<Feedback> mine = new ArrayList<Feedback>();
		for (Feedback f : feedbacks(r.backend())) {
			if (f.user_id == me.id)
				mine.add(f);
		}
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("total_number", mine.size());
		o.put("feedbacks", page(r, mine));
		return o;
	}

	/** All feedback, newest first (shared key "feedbacks"), starting with the data file's. */
	public static List<Feedback> feedbacks(Backend b) {
		return b.store().shared("feedbacks", () -> {
			List<Feedback> list = new ArrayList<Feedback>();
			Feedback[] given = b.data("feedbacks", Feedback[].class);
			if (given != null) {
				for (Feedback f : given) {
					f.id = b.store().nextId("feedback");
					list.add(0, f);
				}
			}
			return list;
		});
	}

	/** The rows of the page parameter (from 1). */
	private static <T> List<T> page(Req r, List<T> all) {
		int page = Math.max(1, r.intParam("page", 1));
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}
}
