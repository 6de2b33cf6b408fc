package carebackend;

/**
 * The error_id values of the backend's refusals. Each area may add its own constants in its Routes file;
 * keep to its own range (accounts 201xx, order 30xxx, wallet 40xxx, user/setting/comment 50xxx, notice 60xxx,
 * chat 70xxx) so ids stay unique.
 */
public final class Errors {

	private Errors() {
	}

	// general
	public static final int SERVER_ERROR = 10000;
	public static final int BAD_TOKEN = 10001;
	public static final int SIGN_IN_NEEDED = 10002;
	public static final int MISSING_PARAM = 10003;
	public static final int BAD_PARAM = 10004;
	public static final int METHOD_NOT_ALLOWED = 10005;
	public static final int NOT_FOUND = 10006;

	// accounts
	public static final int INVALID_MOBILE = 20101;
	public static final int MOBILE_TAKEN = 20102;
	public static final int NO_CODE_SENT = 20103;
	public static final int WRONG_CODE = 20104;
	public static final int UNKNOWN_ACCOUNT = 20105;
	public static final int WRONG_PASSWORD = 20106;
	public static final int UNKNOWN_GRANT_TYPE = 20107;
	public static final int UNKNOWN_USER = 20108;
	public static final int BAD_GENDER = 20109;
	public static final int IDENTITY_TAKEN = 20118;
	/** A third-party identity bound to no account (the app opens FastRegisterActivity on it). */
	public static final int UNKNOWN_IDENTITY = 20117;
}
