package carebackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * User endpoints: profile edits, avatar and album uploads, real-name and professional certification,
 * and adding a user to one's blacklist. Certification passes at once when the data file's
 * auth_pass_at_once is true (real-name makes the account a nurse: is_auth); otherwise it stays in review
 * (status 1) until someone changes it in the store (2 passed, 9 refused).
 */
public final class UserRoutes {

	static final int NO_PHOTO = 50001;
	static final int NO_SUCH_PHOTO = 50002;
	static final int BAD_AGE_RANGE = 50003;
	static final int REAL_NAME_FIRST = 50004;
	static final int BLOCK_SELF = 50005;

	/** Auth.status_id values. */
	static final int AUTH_IN_REVIEW = 1;
	static final int AUTH_PASSED = 2;

	private UserRoutes() {
	}

	static void register(Backend b) {
		b.post("/users/update.json", UserRoutes::update);
		b.post("/users/update_avatar.json", UserRoutes::updateAvatar);
		b.post("/users/album/add.json", UserRoutes::addAlbum);
		b.post("/users/album/remove.json", UserRoutes::removeAlbum);
		b.post("/users/auth.json", UserRoutes::auth);
		b.post("/users/auth_pro.json", UserRoutes::authPro);
		b.post("/users/blacklist/add.json", UserRoutes::addToBlacklist);
	}

	/** Any of first_name, last_name, gender, age_range, career, title, signature; the User when is_return_data. */
	private static Object update(Req r) {
		Account me = r.needUser();
		if (r.param("gender") != null) {
			int gender = r.intParam("gender", 0);
			if (gender != 1 && gender != 2)
				throw new ApiError(Errors.BAD_GENDER, "Gender must be 1 (male) or 2 (female)");
			me.gender = gender;
		}
		if (r.param("age_range") != null) {
			int age = r.intParam("age_range", 0);
			if (age < 1 || age > 5)
				throw new ApiError(BAD_AGE_RANGE, "Age range must be 1 to 5");
			me.age_range = age;
		}
		if (r.param("first_name") != null)
			me.first_name = r.param("first_name");
		if (r.param("last_name") != null)
			me.last_name = r.param("last_name");
		if (r.param("career") != null)
			me.career = r.param("career");
		if (r.param("title") != null)
			me.title = r.param("title");
		if (r.param("signature") != null)
			me.signature = r.param("signature");
		return "true".equals(r.param("is_return_data")) ? me : null;
	}

	/** Multipart picture → UserAvatar {avatar_url, big_avatar_url}. */
	private static Object updateAvatar(Req r) {
		Account me = r.needUser();
		me.avatar_url = me.big_avatar_url = r.backend().store().saveUpload(picture(r, "Please choose a picture"));
		JsonObject o = new JsonObject();
		o.addProperty("avatar_url", me.avatar_url);
		o.addProperty("big_avatar_url", me.big_avatar_url);
		return o;
	}

	/** Multipart picture → the new Album {id, pic_url, big_pic_url}. */
	private static Object addAlbum(Req r) {
		Account me = r.needUser();
		Account.Album album = new Account.Album();
		album.pic_url = album.big_pic_url = r.backend().store().saveUpload(picture(r, "Please choose a picture"));
		album.id = r.backend().store().nextId("album");
		me.album.add(album);
		return album;
	}

	/** id of one of the user's own photos. */
	private static Object removeAlbum(Req r) {
		Account me = r.needUser();
		int id = r.intParam("id", 0);
		for (Iterator<Account.Album> it = me.album.iterator(); it.hasNext();) {
			if (it.next().id == id) {
				it.remove();
				return null;
			}
		}
		throw new ApiError(NO_SUCH_PHOTO, "No photo with the id " + id + " in your album");
	}

	/** Real-name certification: multipart name, mobile, picture (the ID card) → Auth. */
	private static Object auth(Req r) {
		Account me = r.needUser();
		String name = r.need("name");
		String mobile = AccountRoutes.validMobile(r);
		Upload card = picture(r, "Please add a photo of your ID card");
		Account.Auth a = new Account.Auth();
		a.name = name;
		a.mobile = mobile;
		a.card_url = r.backend().store().saveUpload(card);
		a.status_id = passAtOnce(r) ? AUTH_PASSED : AUTH_IN_REVIEW;
		me.auth = a;
		me.is_auth = a.status_id == AUTH_PASSED;
		r.backend().log("[auth] user " + me.id + " real-name " + name + " status " + a.status_id);
		return a;
	}

	/** Professional certification: multipart picture, one or two parts (card_url, card2_url) → Auth. */
	private static Object authPro(Req r) {
		Account me = r.needUser();
		if (!me.is_auth)
			throw new ApiError(REAL_NAME_FIRST, "Please pass the real-name certification first");
		List<Upload> pictures = r.files("picture");
		if (pictures.isEmpty() || pictures.get(0).data.length == 0)
			throw new ApiError(NO_PHOTO, "Please add a photo of your certificate");
		Account.Auth a = new Account.Auth();
		a.name = me.auth.name;
		a.mobile = me.auth.mobile;
		a.card_url = r.backend().store().saveUpload(pictures.get(0));
		if (pictures.size() > 1)
			a.card2_url = r.backend().store().saveUpload(pictures.get(1));
		a.status_id = passAtOnce(r) ? AUTH_PASSED : AUTH_IN_REVIEW;
		me.pro_auth = a;
		me.is_pro_auth = a.status_id == AUTH_PASSED;
		r.backend().log("[auth] user " + me.id + " professional, " + pictures.size() + " picture(s), status " + a.status_id);
		return a;
	}

	/** user_id: adds that user to the signed-in user's blacklist (once). */
	private static Object addToBlacklist(Req r) {
		Account me = r.needUser();
		int userId = r.intParam("user_id", 0);
		if (r.backend().store().account(userId) == null)
			throw new ApiError(Errors.UNKNOWN_USER, "No user with the id " + userId);
		if (userId == me.id)
			throw new ApiError(BLOCK_SELF, "You cannot add yourself to your blacklist");
		List<Integer> list = blacklist(r.backend(), me.id);
		if (!list.contains(userId))
			list.add(0, userId);
		return null;
	}

	/** The ids a user blocked, newest first (shared key "blacklists": user id → list). */
	public static List<Integer> blacklist(Backend b, int userId) {
		Map<Integer, List<Integer>> all = b.store().shared("blacklists", HashMap::new);
		return all.computeIfAbsent(userId, k -> new ArrayList<Integer>());
	}

	private static Upload picture(Req r, String missing) {
		Upload u = r.file("picture");
		if (u == null || u.data.length == 0)
			throw new ApiError(NO_PHOTO, missing);
		return u;
	}

	private static boolean passAtOnce(Req r) {
		JsonElement e = r.backend().data().get("auth_pass_at_once");
		return e != null && e.getAsBoolean();
	}
}
