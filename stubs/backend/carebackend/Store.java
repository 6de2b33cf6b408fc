package carebackend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The backend's memory: accounts, sessions (tokens), third-party identities, uploaded files, verify codes,
 * id counters and a shared registry for the areas' own records. All access happens under the backend's lock
 * (route handlers run one at a time; test code calls through Backend's synchronized methods or holds
 * {@code synchronized (backend)}).
 */
public class Store {

	private final SecureRandom random = new SecureRandom();
	private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, Integer> identities = new HashMap<String, Integer>();
	private final Map<String, Upload> uploads = new HashMap<String, Upload>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();
	private final Map<String, Object> shared = new HashMap<String, Object>();

	// ---- accounts

	public Account account(int id) {
		return accounts.get(id);
	}

	public Account accountByMobile(String mobile) {
		if (mobile == null)
			return null;
		for (Account a : accounts.values()) {
			if (mobile.equals(a.mobile))
				return a;
		}
		return null;
	}

	/** All accounts in the order they were added. */
	public List<Account> accounts() {
		return new ArrayList<Account>(accounts.values());
	}

	/** Adds an account; an id of 0 gets the next free one. Fills the parts the app needs. */
	public Account addAccount(Account a) {
		if (a.id == 0)
			a.id = nextId("account");
		else if (a.id >= peekId("account"))
			counters.put("account", a.id);
		if (a.chat_token == null)
			a.chat_token = randomHex(8);
		a.fillDefaults();
		accounts.put(a.id, a);
		return a;
	}

	/** Adds a plain account with a plain-text password (stored as its MD5). */
	public Account addAccount(String mobile, String plainPassword, String firstName, String lastName, int gender) {
		Account a = new Account();
		a.mobile = mobile;
		a.password = Backend.md5(plainPassword);
		a.first_name = firstName;
		a.last_name = lastName;
		a.gender = gender;
		return addAccount(a);
	}

	// ---- sessions

	/** A new token for the account, or for a guest when account is null. */
	public Session newSession(Account account) {
		Session s = new Session(randomHex(16), account == null ? 0 : account.id, account == null);
		sessions.put(s.token, s);
		return s;
	}

	public Session session(String token) {
		return token == null ? null : sessions.get(token);
	}

	public void endSession(String token) {
		if (token != null)
			sessions.remove(token);
	}

	// ---- third-party identities ("tencent", "weixin", "weibo" + open_id)

	public Account identity(String grantType, String openId) {
		Integer id = identities.get(grantType + ":" + openId);
		return id == null ? null : accounts.get(id);
	}

	public void bindIdentity(String grantType, String openId, Account account) {
		identities.put(grantType + ":" + openId, account.id);
	}

	// ---- uploads

	/** Stores a file and returns its path "/uploads/&lt;name&gt;" (answers turn it into a full URL). */
	public String saveUpload(Upload u) {
		String ext = extensionOf(u);
		String name = "f" + nextId("upload") + ext;
		uploads.put(name, new Upload(name, u.fileName, contentTypeOf(u, ext), u.data));
		return "/uploads/" + name;
	}

	/** Stores a file under the given name (used for the data file's images). */
	public String saveUpload(String name, String contentType, byte[] data) {
		uploads.put(name, new Upload(name, name, contentType, data));
		return "/uploads/" + name;
	}

	public Upload upload(String name) {
		return uploads.get(name);
	}

	private static String extensionOf(Upload u) {
		byte[] d = u.data;
		if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G')
			return ".png";
		if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8)
			return ".jpg";
		if (d.length > 2 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F')
			return ".gif";
		String f = u.fileName.toLowerCase();
		int dot = f.lastIndexOf('.');
		if (dot >= 0 && f.substring(dot + 1).matches("[a-z0-9]{1,5}"))
			return f.substring(dot);
		return ".bin";
	}

	private static String contentTypeOf(Upload u, String ext) {
		if (ext.equals(".png"))
			return "image/png";
		if (ext.equals(".jpg") || ext.equals(".jpeg"))
			return "image/jpeg";
		if (ext.equals(".gif"))
			return "image/gif";
		if (u.contentType != null && !u.contentType.isEmpty())
			return u.contentType;
		return "application/octet-stream";
	}

	// ---- verify codes (one live code per mobile)

	String newCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		lastCodes.put(mobile, code);
		return code;
	}

	/** The code the mobile must give now, or null (none sent, or already used). */
	String liveCode(String mobile) {
		return codes.get(mobile);
	}

	void useCode(String mobile) {
		codes.remove(mobile);
	}

	/** The last code sent to the mobile (used or not), or null. */
	String lastCode(String mobile) {
		return lastCodes.get(mobile);
	}

	// ---- ids and shared records

	/** The next id of a sequence ("account", "upload", or any name an area picks: "order", "notice"...). */
	public int nextId(String sequence) {
		int id = peekId(sequence);
		counters.put(sequence, id);
		return id;
	}

	private int peekId(String sequence) {
		Integer last = counters.get(sequence);
		return last == null ? 1 : last + 1;
	}

	/**
	 * An area's own records, made on first use: {@code List<Order> orders = store.shared("orders", ArrayList::new);}
	 * Another area reaches the same object by the same key.
	 */
	@SuppressWarnings("unchecked")
	public <T> T shared(String key, Supplier<T> make) {
		Object o = shared.get(key);
		if (o == null) {
			o = make.get();
			shared.put(key, o);
		}
		return (T) o;
	}

	public String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}
}
