package carebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reviews (comment.model.Comment) and the square's ad covers (comment.model.AdCover). Reviews are stored by
 * the order's review endpoint through {@link #review}; covers come from the data file ("covers").
 * type_id 1 = reviews written by the order's customer (about its nurse), 2 = written by the nurse (about the
 * customer), as CommentListApi / CommentMyListApi send it.
 */
public final class CommentRoutes {

	public static final int TYPE_BY_CUSTOMER = 1;
	public static final int TYPE_BY_NURSE = 2;

	public static final int BAD_SCORE = 50501;
	public static final int UNKNOWN_REVIEW_USER = 50502;
	public static final int ALREADY_REVIEWED = 50503;

	private CommentRoutes() {
	}

	static void register(Backend b) {
		b.get("/order/comment/my_list.json", CommentRoutes::myList);
		b.get("/order/comment/list.json", CommentRoutes::list);
		b.get("/ad/cover_list.json", CommentRoutes::covers);
	}

	/** One review (Comment JSON): user wrote it about trade_user. */
	public static final class Comment {
		public int id;
		public int order_id;
		public int user_id;
		public int trade_user_id;
		public Account user;
		public Account trade_user;
		public int score;
		public String content;
		public long create_time;
		/** TYPE_BY_CUSTOMER or TYPE_BY_NURSE. */
		@Backend.Hidden public int type_id;
	}

	/**
	 * Stores the review fromUserId wrote about toUserId on an order (byCustomer: the writer is the order's
	 * customer, so the reviewed one is its nurse) and updates the reviewed account's rating: nurse_data.times
	 * + 1 and nurse_data.average the mean of all its scores, to one decimal as the data file gives it. Refuses
	 * a score outside 1..5 (50501), an unknown account (50502) and a second review of the same writer on the
	 * order (50503). Returns the review (for the order's user_comment / trade_user_comment). Writes no notice:
	 * the caller does.
	 */
	public static Comment review(Backend b, int orderId, int fromUserId, int toUserId, boolean byCustomer, int score,
			String content) {
		synchronized (b) {
			Store store = b.store();
			if (score < 1 || score > 5)
				throw new ApiError(BAD_SCORE, "The score must be 1 to 5 stars");
			Account from = store.account(fromUserId);
			Account to = store.account(toUserId);
			if (from == null || to == null)
				throw new ApiError(UNKNOWN_REVIEW_USER, "No user with the id " + (from == null ? fromUserId : toUserId));
			for (Comment c : comments(b)) {
				if (c.order_id == orderId && c.user_id == fromUserId)
					throw new ApiError(ALREADY_REVIEWED, "You have already reviewed this order");
			}
			Comment c = new Comment();
			c.id = store.nextId("comment");
			c.order_id = orderId;
			c.user_id = fromUserId;
			c.trade_user_id = toUserId;
			c.user = from;
			c.trade_user = to;
			c.score = score;
			c.content = content == null ? "" : content;
			c.create_time = System.currentTimeMillis();
			c.type_id = byCustomer ? TYPE_BY_CUSTOMER : TYPE_BY_NURSE;
			comments(b).add(c);
			Account.NurseData d = to.nurse_data;
			d.average = Math.round((d.average * d.times + score) / (d.times + 1) * 10) / 10f;
			d.times++;
			b.log("[comment] order " + orderId + ": " + fromUserId + " gave " + toUserId + " " + score + " stars");
			return c;
		}
	}

	/** The Comment JSON of a review as the app reads it (hidden fields left out), e.g. for Order.user_comment. */
	public static JsonObject json(Comment c) {
		return Backend.ANSWERS.toJsonTree(c).getAsJsonObject();
	}

	/** All reviews, oldest first. */
	public static List<Comment> comments(Backend b) {
		return b.store().shared("comments", ArrayList::new);
	}

	/**
	 * Comment.ResponseData of the reviews a user received: user_id (another user's profile; else the signed-in
	 * user), type_id 1 (received as nurse, from customers) / 2 (received as customer, from nurses), page, size.
	 */
	private static Object myList(Req r) {
		int userId = r.intParam("user_id", 0);
		if (userId > 0) {
			r.needSession();
			if (r.backend().store().account(userId) == null)
				throw new ApiError(Errors.UNKNOWN_USER, "No user with the id " + userId);
		} else {
			userId = r.needUser().id;
		}
		int type = type(r);
		List<Comment> found = new ArrayList<Comment>();
		List<Comment> all = comments(r.backend());
		for (int i = all.size() - 1; i >= 0; i--) {
			Comment c = all.get(i);
			if (c.trade_user_id == userId && c.type_id == type)
				found.add(c);
		}
		return page(r, found);
	}

	/** Comment.ResponseData of the square: all reviews of one side (type_id 1 customers', 2 nurses'), newest first. */
	private static Object list(Req r) {
		r.needSession();
		int type = type(r);
		List<Comment> found = new ArrayList<Comment>();
		List<Comment> all = comments(r.backend());
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).type_id == type)
				found.add(all.get(i));
		}
		return page(r, found);
	}

	/** AdCover.ResponseData: the data file's covers, newest first. */
	private static Object covers(Req r) {
		r.needSession();
		JsonArray covers = new JsonArray();
		for (JsonObject c : NoticeRoutes.newestFirst(r.backend().data().getAsJsonArray("covers")))
			covers.add(c);
		JsonObject o = new JsonObject();
		o.addProperty("total_number", covers.size());
		o.add("covers", covers);
		return o;
	}

	private static int type(Req r) {
		int type = r.intParam("type_id", 0);
		if (type != TYPE_BY_CUSTOMER && type != TYPE_BY_NURSE)
			throw Req.badParam("type_id");
		return type;
	}

	private static CommentPage page(Req r, List<Comment> found) {
		CommentPage p = new CommentPage();
		p.total_number = found.size();
		p.comments = NoticeRoutes.page(r, found);
		return p;
	}

	private static final class CommentPage {
		int total_number;
		List<Comment> comments;
	}
}
