package carebackend;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ExclusionStrategy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the care app's backend (every *.example host): a small HTTP server, in memory, that does the
 * work of the endpoints the app calls. Operator data (app version, service types, nurse accounts, covers,
 * campaigns, chat groups, settings) comes from the data file (property care.backend.data, default
 * stubs/backend/data.json). Verify codes are "sent by SMS" by printing them to stdout.
 *
 * Routing is by path alone (host ignored); answers are JSON (200), refusals the app's ErrorResponse JSON
 * {"error_id", "error_message"} with status 400. Uploaded files are served back at GET /uploads/&lt;name&gt;,
 * the data file's HTML pages at GET /pages/&lt;name&gt;.
 */
public class Backend {

	/** Marks a field of a record that stays on the server (not written into answers). */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Hidden {
	}

	/** A route: reads the request, returns the answer (any object, a JsonElement, or null for {}). */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Store store = new Store();
	private final Gson gson = new Gson();
	/** Writes answers: fields marked Hidden left out. */
	static final Gson ANSWERS = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return f.getAnnotation(Hidden.class) != null;
		}

		@Override
		public boolean shouldSkipClass(Class<?> c) {
			return false;
		}
	}).create();
	private final Path dataFile;
	private final JsonObject data;
	private HttpServer server;
	private ExecutorService executor;

	private Backend(Path dataFile) throws IOException {
		this.dataFile = dataFile;
		if (!Files.isRegularFile(dataFile))
			throw new IOException("Backend data file not found: " + dataFile.toAbsolutePath()
					+ " (set -Dcare.backend.data=<path> or run from the project root)");
		this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
				.getAsJsonObject();
		loadData();

		AccountRoutes.register(this);
		SystemRoutes.register(this);
		WalletRoutes.register(this);
		OrderRoutes.register(this);
		OrderPayRoutes.register(this);
		ChatRoutes.register(this);
		MainRoutes.register(this);
		NoticeRoutes.register(this);
		CommentRoutes.register(this);
		UserRoutes.register(this);
		SettingRoutes.register(this);
	}

	// ---- life

	/** Starts a backend on the port (0 = any free port) with the data file of care.backend.data. */
	public static Backend start(int port) {
		try {
			Backend b = new Backend(Paths.get(System.getProperty("care.backend.data", "stubs/backend/data.json")));
			b.listen(port);
			return b;
		} catch (IOException e) {
			throw new IllegalStateException("Backend could not start: " + e.getMessage(), e);
		}
	}

	private void listen(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "care-backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::dispatch);
		server.start();
	}

	/** "http://127.0.0.1:&lt;port&gt;" */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Runs the backend alone: port from the first argument or care.backend.port (default 8090). */
	public static void main(String[] args) {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("care.backend.port", "8090"));
		Backend b = start(port);
		System.out.println("Care backend running at " + b.url() + " (data " + b.dataFile.toAbsolutePath() + ")");
	}

	// ---- routes

	public void get(String path, Handler h) {
		route("GET", path, h);
	}

	public void post(String path, Handler h) {
		route("POST", path, h);
	}

	/** Registers a handler for a method and an exact path such as "/order/show.json". */
	public void route(String method, String path, Handler h) {
		if (routes.put(method + " " + path, h) != null)
			throw new IllegalStateException("Route registered twice: " + method + " " + path);
	}

	// ---- store, data, helpers for routes and tests

	public Store store() {
		return store;
	}

	/** The data file as parsed (live: a change made here is seen by later requests). */
	public JsonObject data() {
		return data;
	}

	/** A part of the data file read as the given type, e.g. data("covers", Cover[].class); null if absent. */
	public <T> T data(String key, Type type) {
		JsonElement e = data.get(key);
		return e == null ? null : gson.<T>fromJson(e, type);
	}

	public Path dataFile() {
		return dataFile;
	}

	/** Plain Gson (no field hidden), for reading and copying records. */
	public Gson gson() {
		return gson;
	}

	/** Prints a line to the server's log (stdout). */
	public void log(String line) {
		System.out.println(line);
	}

	/** Makes a new 6-digit code for the mobile and "sends" it (prints "[sms] &lt;mobile&gt; code &lt;code&gt;"). */
	public synchronized String sendCode(String mobile) {
		String code = store.newCode(mobile);
		log("[sms] " + mobile + " code " + code);
		return code;
	}

	/** Checks a verify code without using it up: 20103 if none is live for the mobile, 20104 if it differs. */
	public synchronized void checkCode(String mobile, String code) {
		String live = store.liveCode(mobile);
		if (live == null)
			throw new ApiError(Errors.NO_CODE_SENT, "No verify code has been sent to " + mobile + "; ask for one first");
		if (!live.equals(code))
			throw new ApiError(Errors.WRONG_CODE, "Wrong verify code");
	}

	/** Checks a verify code and uses it up. */
	public synchronized void useCode(String mobile, String code) {
		checkCode(mobile, code);
		store.useCode(mobile);
	}

	/** The last verify code sent to the mobile (for tests), or null. */
	public synchronized String lastCode(String mobile) {
		return store.lastCode(mobile);
	}

	/** Lowercase MD5 hex of a text, as the app's MD5Utils sends passwords. */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d)
				sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- data file

	private void loadData() {
		JsonObject images = data.getAsJsonObject("images");
		if (images != null) {
			for (Map.Entry<String, JsonElement> e : images.entrySet()) {
				String[] spec = e.getValue().getAsString().trim().split("\\s+");
				int w = 96, h = 96;
				if (spec.length > 1) {
					String[] wh = spec[1].split("x");
					w = Integer.parseInt(wh[0]);
					h = Integer.parseInt(wh[1]);
				}
				store.saveUpload(e.getKey(), "image/png", png(w, h, Integer.parseInt(spec[0], 16)));
			}
		}
		JsonArray accounts = data.getAsJsonArray("accounts");
		if (accounts != null) {
			for (JsonElement e : accounts)
				store.addAccount(gson.fromJson(e, Account.class));
		}
	}

	/** A solid-colour PNG. */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					raw.write(rgb >> 16 & 0xff);
					raw.write(rgb >> 8 & 0xff);
					raw.write(rgb & 0xff);
				}
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw.toByteArray());
			deflater.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			while (!deflater.finished())
				z.write(buf, 0, deflater.deflate(buf));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			writeInt(ihdr, w);
			writeInt(ihdr, h);
			ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		writeInt(out, body.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16 & 0xff);
		out.write(v >>> 8 & 0xff);
		out.write(v & 0xff);
	}

	// ---- HTTP

	private void dispatch(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod().toUpperCase();
		String path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = host == null || host.isEmpty() ? url() : "http://" + host;
		try {
			if (method.equals("GET") && path.startsWith("/uploads/")) {
				serveUpload(ex, path.substring("/uploads/".length()));
				return;
			}
			if (method.equals("GET") && path.startsWith("/pages/")) {
				servePage(ex, path.substring("/pages/".length()));
				return;
			}
			Handler h = routes.get(method + " " + path);
			if (h == null) {
				if (routes.containsKey("GET " + path) || routes.containsKey("POST " + path))
					throw new ApiError(405, Errors.METHOD_NOT_ALLOWED, method + " is not allowed on " + path);
				throw new ApiError(404, Errors.NOT_FOUND, "No such endpoint: " + path);
			}
			Req req = new Req(this, method, path, base);
			parseQuery(req, ex.getRequestURI().getRawQuery());
			if (method.equals("POST"))
				parseBody(req, ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
			Object result;
			synchronized (this) {
				result = h.handle(req);
			}
			JsonElement tree;
			if (result == null)
				tree = new JsonObject();
			else if (result instanceof JsonElement)
				tree = ((JsonElement) result).deepCopy();
			else
				tree = ANSWERS.toJsonTree(result);
			expandUrls(tree, req);
			log("[http] " + method + " " + path + " 200");
			send(ex, 200, "application/json; charset=UTF-8", tree.toString().getBytes(StandardCharsets.UTF_8));
		} catch (ApiError e) {
			log("[http] " + method + " " + path + " " + e.status + " " + e.id + " " + e.getMessage());
			sendError(ex, e.status, e.id, e.getMessage());
		} catch (Exception e) {
			log("[http] " + method + " " + path + " 500 " + e);
			e.printStackTrace(System.out);
			sendError(ex, 500, Errors.SERVER_ERROR, "Server error: " + e);
		}
	}

	/** Turns every path value of a key "url" or "*_url" into a full URL on the client's base. */
	private static void expandUrls(JsonElement e, Req req) {
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray())
				expandUrls(x, req);
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			for (Map.Entry<String, JsonElement> x : o.entrySet()) {
				JsonElement v = x.getValue();
				String k = x.getKey();
				if ((k.equals("url") || k.endsWith("_url")) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString())
					x.setValue(new com.google.gson.JsonPrimitive(req.link(v.getAsString())));
				else
					expandUrls(v, req);
			}
		}
	}

	private void serveUpload(HttpExchange ex, String name) throws IOException {
		Upload u;
		synchronized (this) {
			u = store.upload(name);
		}
		if (u == null)
			throw new ApiError(404, Errors.NOT_FOUND, "No such file: " + name);
		log("[http] GET /uploads/" + name + " 200");
		send(ex, 200, u.contentType, u.data);
	}

	private void servePage(HttpExchange ex, String name) throws IOException {
		JsonObject pages = data.getAsJsonObject("pages");
		JsonElement body = pages == null ? null : pages.get(name);
		if (body == null)
			throw new ApiError(404, Errors.NOT_FOUND, "No such page: " + name);
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
				+ body.getAsString() + "</body></html>";
		log("[http] GET /pages/" + name + " 200");
		send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private void sendError(HttpExchange ex, int status, int id, String message) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("error_id", id);
		o.addProperty("error_message", message);
		send(ex, status, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Writes the answer; a client that has gone away (or a server being stopped) is not an error. */
	private static void send(HttpExchange ex, int status, String type, byte[] body) {
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		} catch (IOException e) {
			ex.close();
		}
	}

	private static void parseQuery(Req req, String raw) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			req.addParam(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private static byte[] readAll(java.io.InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void parseBody(Req req, String contentType, byte[] body) {
		if (contentType == null || body.length == 0)
			return;
		String ct = contentType.toLowerCase();
		if (ct.startsWith("application/x-www-form-urlencoded")) {
			parseQuery(req, new String(body, StandardCharsets.UTF_8));
		} else if (ct.startsWith("multipart/form-data")) {
			String boundary = headerAttr(contentType, "boundary");
			if (boundary == null)
				throw new ApiError(Errors.BAD_PARAM, "Multipart body without a boundary");
			parseMultipart(req, body, boundary);
		}
	}

	/** An attribute of a header value such as: form-data; name="picture"; filename="a.jpeg". */
	private static String headerAttr(String header, String attr) {
		for (String part : header.split(";")) {
			String p = part.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(attr)) {
				String v = p.substring(eq + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
					v = v.substring(1, v.length() - 1);
				return v;
			}
		}
		return null;
	}

	private static void parseMultipart(Req req, byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break; // closing delimiter
			// skip the line end after the delimiter
			if (start < body.length && body[start] == '\r')
				start++;
			if (start < body.length && body[start] == '\n')
				start++;
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int end = next;
			// the line end before the next delimiter belongs to it
			if (end > start && body[end - 1] == '\n')
				end--;
			if (end > start && body[end - 1] == '\r')
				end--;
			addPart(req, body, start, end);
			pos = next;
		}
	}

	private static void addPart(Req req, byte[] body, int start, int end) {
		int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int skip = 4;
		if (sep < 0 || sep > end) {
			sep = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			skip = 2;
		}
		if (sep < 0 || sep > end)
			return;
		String headers = new String(body, start, sep - start, StandardCharsets.UTF_8);
		String name = null, fileName = null, type = null;
		for (String line : headers.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon < 0)
				continue;
			String key = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if (key.equalsIgnoreCase("Content-Disposition")) {
				name = headerAttr(value, "name");
				fileName = headerAttr(value, "filename");
			} else if (key.equalsIgnoreCase("Content-Type")) {
				type = value;
			}
		}
		if (name == null)
			return;
		int from = sep + skip;
		byte[] content = java.util.Arrays.copyOfRange(body, from, Math.max(from, end));
		if (fileName != null)
			req.addFile(new Upload(name, fileName, type, content));
		else
			req.addParam(name, new String(content, StandardCharsets.UTF_8));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}
}
