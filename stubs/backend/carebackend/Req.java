package carebackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as a route handler sees it: its parameters (query string for GET; query plus the
 * form-urlencoded or multipart body for POST), its file parts, the signed-in account, and the base URL
 * the client used.
 */
public class Req {

	private final Backend backend;
	public final String method;
	public final String path;
	private final String base;
	private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	private final Map<String, List<Upload>> files = new LinkedHashMap<String, List<Upload>>();

	Req(Backend backend, String method, String path, String base) {
		this.backend = backend;
		this.method = method;
		this.path = path;
		this.base = base;
	}

	void addParam(String name, String value) {
		params.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
	}

	void addFile(Upload u) {
		files.computeIfAbsent(u.name, k -> new ArrayList<Upload>()).add(u);
	}

	// ---- parameters

	/** The (first) value of the parameter, or null. */
	public String param(String name) {
		List<String> v = params.get(name);
		return v == null || v.isEmpty() ? null : v.get(0);
	}

	/** The value, or def when the parameter is absent or empty. */
	public String param(String name, String def) {
		String v = param(name);
		return v == null || v.isEmpty() ? def : v;
	}

	/** All values of a repeated parameter (empty list when absent). */
	public List<String> params(String name) {
		List<String> v = params.get(name);
		return v == null ? Collections.<String>emptyList() : Collections.unmodifiableList(v);
	}

	/** All parameters, in arrival order. */
	public Map<String, List<String>> allParams() {
		return Collections.unmodifiableMap(params);
	}

	public boolean has(String name) {
		String v = param(name);
		return v != null && !v.isEmpty();
	}

	/** The value of a required parameter; error 10003 when absent or empty. */
	public String need(String name) {
		String v = param(name);
		if (v == null || v.trim().isEmpty())
			throw new ApiError(Errors.MISSING_PARAM, "Missing parameter: " + name);
		return v.trim();
	}

	public int intParam(String name, int def) {
		String v = param(name);
		if (v == null || v.trim().isEmpty())
			return def;
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw badParam(name);
		}
	}

	public long longParam(String name, long def) {
		String v = param(name);
		if (v == null || v.trim().isEmpty())
			return def;
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			throw badParam(name);
		}
	}

	public double doubleParam(String name, double def) {
		String v = param(name);
		if (v == null || v.trim().isEmpty())
			return def;
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			throw badParam(name);
		}
	}

	/** Error 10004 for a parameter whose value is not acceptable. */
	public static ApiError badParam(String name) {
		return new ApiError(Errors.BAD_PARAM, "Bad value for parameter: " + name);
	}

	// ---- files (multipart)

	/** The (first) file part with this name, or null. */
	public Upload file(String name) {
		List<Upload> v = files.get(name);
		return v == null || v.isEmpty() ? null : v.get(0);
	}

	/** All file parts with this name, in order (e.g. two "picture" parts). */
	public List<Upload> files(String name) {
		List<Upload> v = files.get(name);
		return v == null ? Collections.<Upload>emptyList() : Collections.unmodifiableList(v);
	}

	// ---- who is asking

	/** The session of the oauth_token parameter, or null when absent or unknown. */
	public Session session() {
		return backend.store().session(param("oauth_token"));
	}

	/** The session of the oauth_token (guest or not); error 10001 when missing or unknown. */
	public Session needSession() {
		Session s = session();
		if (s == null)
			throw new ApiError(Errors.BAD_TOKEN, "Invalid or expired oauth_token; please sign in again");
		return s;
	}

	/** The signed-in account, or null for a guest or no token. */
	public Account user() {
		Session s = session();
		return s == null || s.guest ? null : backend.store().account(s.accountId);
	}

	/** The signed-in account; error 10001 without a valid token, 10002 for a guest. */
	public Account needUser() {
		Session s = needSession();
		Account a = s.guest ? null : backend.store().account(s.accountId);
		if (a == null)
			throw new ApiError(Errors.SIGN_IN_NEEDED, "Please sign in with your account first");
		return a;
	}

	// ---- URLs

	/** The server's base URL as the client sees it, e.g. "http://127.0.0.1:8090". */
	public String base() {
		return base;
	}

	/** A path such as "/uploads/f3.jpg" made absolute with {@link #base()}; other values unchanged. */
	public String link(String pathOrUrl) {
		if (pathOrUrl != null && pathOrUrl.startsWith("/") && !pathOrUrl.startsWith("//"))
			return base + pathOrUrl;
		return pathOrUrl;
	}

	public Backend backend() {
		return backend;
	}
}
