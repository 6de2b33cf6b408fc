package carebackend;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Account endpoints: tokens (guest, care account, third-party identity), the signed-in user, registration
 * with a verify code, third-party binding, password reset, push binding and sign-out.
 */
final class AccountRoutes {

	/** The app's string login_type_care. */
	static final String GRANT_CARE = "care";
	/** The app's strings login_type_tencent, login_type_weixin, login_type_weibo. */
	static final List<String> GRANT_THIRD_PARTY = Arrays.asList("tencent", "weixin", "weibo");

	private AccountRoutes() {
	}

	static void register(Backend b) {
		b.post("/oauth/access_token.json", AccountRoutes::accessToken);
		b.get("/users/show.json", AccountRoutes::showUser);
		b.post("/oauth/sign_by_mobile.json", AccountRoutes::signByMobile);
		b.post("/account/verify_code.json", AccountRoutes::verifyCode);
		b.post("/oauth/sign_up.json", AccountRoutes::signUp);
		b.post("/oauth/sign_up_3rd.json", AccountRoutes::signUp3rd);
		b.post("/account/verify_mobile.json", AccountRoutes::verifyMobile);
		b.post("/account/reset_password.json", AccountRoutes::resetPassword);
		b.post("/oauth/bind_token.json", AccountRoutes::bindToken);
		b.get("/oauth/sign_out.json", AccountRoutes::signOut);
	}

	/** account + password (MD5; plain "guest" for the guest) or open_token + open_id, by grant_type. */
	private static Object accessToken(Req r) {
		Store store = r.backend().store();
		String grantType = r.need("grant_type");
		Account account;
		if (grantType.equals(GRANT_CARE)) {
			String name = r.need("account");
			String password = r.need("password");
			if (name.equals("guest")) {
				if (!password.equals("guest"))
					throw new ApiError(Errors.WRONG_PASSWORD, "Wrong password");
				return token(r, store.newSession(null), null);
			}
			account = store.accountByMobile(name);
			if (account == null)
				throw new ApiError(Errors.UNKNOWN_ACCOUNT, "No account with the mobile number " + name);
			if (!account.passwordIs(password))
				throw new ApiError(Errors.WRONG_PASSWORD, "Wrong password");
		} else if (GRANT_THIRD_PARTY.contains(grantType)) {
			r.need("open_token");
			String openId = r.need("open_id");
			account = store.identity(grantType, openId);
			if (account == null)
				throw new ApiError(Errors.UNKNOWN_IDENTITY,
						"This " + grantType + " account is not linked to a Care account yet; register your mobile to link it");
		} else {
			throw new ApiError(Errors.UNKNOWN_GRANT_TYPE, "Unknown grant_type: " + grantType);
		}
		if (r.has("location_lat") && r.has("location_lng")) {
			account.lat = r.doubleParam("location_lat", 0);
			account.lng = r.doubleParam("location_lng", 0);
		}
		return token(r, store.newSession(account), account);
	}

	/** The AccessToken JSON. */
	private static JsonObject token(Req r, Session s, Account a) {
		JsonObject o = new JsonObject();
		o.addProperty("access_token", s.token);
		o.addProperty("is_guest", s.guest);
		if (a != null) {
			o.addProperty("chat_id", String.valueOf(a.id));
			o.addProperty("chat_token", a.chat_token);
		}
		return o;
	}

	/** The signed-in user, or the user of user_id. */
	private static Object showUser(Req r) {
		int userId = r.intParam("user_id", 0);
		if (userId <= 0)
			return r.needUser();
		r.needSession();
		Account a = r.backend().store().account(userId);
		if (a == null)
			throw new ApiError(Errors.UNKNOWN_USER, "No user with the id " + userId);
		return a;
	}

	/** Sends a registration code to a mobile that is valid and not registered. */
	private static Object signByMobile(Req r) {
		String mobile = validMobile(r);
		if (r.backend().store().accountByMobile(mobile) != null)
			throw mobileTaken(mobile);
		r.backend().sendCode(mobile);
		return null;
	}

	private static Object verifyCode(Req r) {
		String mobile = validMobile(r);
		r.backend().checkCode(mobile, r.need("verify_code"));
		return null;
	}

	/** Multipart: mobile, verify_code, first_name, last_name, gender, password (MD5), optional picture. */
	private static Object signUp(Req r) {
		Store store = r.backend().store();
		String mobile = validMobile(r);
		if (store.accountByMobile(mobile) != null)
			throw mobileTaken(mobile);
		String code = r.need("verify_code");
		String firstName = r.need("first_name");
		String lastName = r.need("last_name");
		String password = r.need("password");
		int gender = r.intParam("gender", 0);
		if (gender != 1 && gender != 2)
			throw new ApiError(Errors.BAD_GENDER, "Gender must be 1 (male) or 2 (female)");
		r.backend().useCode(mobile, code);
		Account a = new Account();
		a.mobile = mobile;
		a.password = password;
		a.first_name = firstName;
		a.last_name = lastName;
		a.gender = gender;
		Upload picture = r.file("picture");
		if (picture != null && picture.data.length > 0)
			a.avatar_url = a.big_avatar_url = store.saveUpload(picture);
		store.addAccount(a);
		r.backend().log("[account] signed up " + mobile + " as user " + a.id);
		return null;
	}

	/**
	 * mobile, verify_code, open_token, open_id, grant_type, password (MD5): binds the identity to the account
	 * of the mobile, creating the account (with this password) when the mobile is new.
	 */
	private static Object signUp3rd(Req r) {
		Store store = r.backend().store();
		String mobile = validMobile(r);
		String code = r.need("verify_code");
		r.need("open_token");
		String openId = r.need("open_id");
		String grantType = r.need("grant_type");
		String password = r.need("password");
		if (!GRANT_THIRD_PARTY.contains(grantType))
			throw new ApiError(Errors.UNKNOWN_GRANT_TYPE, "Unknown grant_type: " + grantType);
		if (store.identity(grantType, openId) != null)
			throw new ApiError(Errors.IDENTITY_TAKEN, "This " + grantType + " account is already linked to a Care account");
		r.backend().useCode(mobile, code);
		Account a = store.accountByMobile(mobile);
		if (a == null) {
			a = new Account();
			a.mobile = mobile;
			a.password = password;
			store.addAccount(a);
			r.backend().log("[account] signed up " + mobile + " as user " + a.id + " through " + grantType);
		}
		store.bindIdentity(grantType, openId, a);
		return null;
	}

	/** Sends a code to the mobile of an existing account (password reset). */
	private static Object verifyMobile(Req r) {
		String mobile = validMobile(r);
		if (r.backend().store().accountByMobile(mobile) == null)
			throw unknownAccount(mobile);
		r.backend().sendCode(mobile);
		return null;
	}

	private static Object resetPassword(Req r) {
		String mobile = validMobile(r);
		Account a = r.backend().store().accountByMobile(mobile);
		if (a == null)
			throw unknownAccount(mobile);
		String code = r.need("verify_code");
		String password = r.need("password");
		r.backend().useCode(mobile, code);
		a.password = password;
		return null;
	}

	private static Object bindToken(Req r) {
		Session s = r.needSession();
		s.deviceToken = r.need("device_token");
		Account a = r.user();
		if (a != null)
			a.device_token = s.deviceToken;
		return null;
	}

	private static Object signOut(Req r) {
		r.backend().store().endSession(r.param("oauth_token"));
		return null;
	}

	// ---- checks

	/** The mobile parameter: 11 digits starting with 1 (as the app's FormatUtils.isMobile). */
	static String validMobile(Req r) {
		String mobile = r.need("mobile");
		if (!mobile.matches("1\\d{10}"))
			throw new ApiError(Errors.INVALID_MOBILE, "Invalid mobile number: " + mobile);
		return mobile;
	}

	private static ApiError mobileTaken(String mobile) {
		return new ApiError(Errors.MOBILE_TAKEN, "The mobile number " + mobile + " is already registered");
	}

	private static ApiError unknownAccount(String mobile) {
		return new ApiError(Errors.UNKNOWN_ACCOUNT, "No account with the mobile number " + mobile);
	}
}
