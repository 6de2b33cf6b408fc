package carebackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chat endpoints: the chat service behind the Easemob chat stand-in (com.easemob.* in stubs/sdk), so that two
 * sessions of the app really chat, and the user list the chat screens take names from (GET /users/list.json).
 *
 * A chat user name is the account id as text (the access token's chat_id), its password the account's
 * chat_token. Each /chat/login makes a new chat session; a later login of the same name makes the earlier
 * session's next poll answer {"conflict": true}. The public groups are the data file's "chat_groups"
 * (id, name, description); members and messages are kept in memory. Messages (text "txt" or location "loc")
 * go to a user (chat_type 1) or to a group (chat_type 2); a user's read marks make the unread flags of
 * /chat/history.
 */
public final class ChatRoutes {

	static final int UNKNOWN_CHAT_USER = 70001;
	static final int WRONG_CHAT_PASSWORD = 70002;
	static final int BAD_CHAT_SESSION = 70003;
	static final int UNKNOWN_GROUP = 70004;
	static final int NOT_A_MEMBER = 70005;
	static final int UNKNOWN_RECEIVER = 70006;

	/** A message, with the field names of the stand-in's EMMessage. */
	static class Message {
		long id;
		String from;
		String to;
		int chat_type;
		String type;
		String text;
		double latitude;
		double longitude;
		String address;
		long time;
		boolean unread;

		Message copy(boolean unread) {
			Message m = new Message();
			m.id = id;
			m.from = from;
			m.to = to;
			m.chat_type = chat_type;
			m.type = type;
			m.text = text;
			m.latitude = latitude;
			m.longitude = longitude;
			m.address = address;
			m.time = time;
			m.unread = unread;
			return m;
		}
	}

	/** A public group as the stand-in's EMGroupInfo / EMGroup read it. */
	static class Group {
		String group_id;
		String group_name;
		String description;
	}

	/** The chat service's memory (the store's shared record "chat"). */
	static class State {
		/** chat session -> user name */
		final Map<String, String> sessions = new HashMap<String, String>();
		/** user name -> its latest chat session */
		final Map<String, String> latest = new HashMap<String, String>();
		final List<Message> messages = new ArrayList<Message>();
		/** group id -> user names */
		final Map<String, Set<String>> members = new HashMap<String, Set<String>>();
		/** user name -> conversation (other user or group id) -> read up to this message id */
		final Map<String, Map<String, Long>> read = new HashMap<String, Map<String, Long>>();
	}

	/** GET /users/list.json: User.ResponseData. */
	static class UserList {
		int total_number;
		List<Account> users;
	}

	private ChatRoutes() {
	}

	static void register(Backend b) {
		b.post("/chat/login", ChatRoutes::login);
		b.post("/chat/logout", ChatRoutes::logout);
		b.get("/chat/poll", ChatRoutes::poll);
		b.get("/chat/history", ChatRoutes::history);
		b.post("/chat/send", ChatRoutes::send);
		b.post("/chat/read", ChatRoutes::read);
		b.get("/chat/groups", ChatRoutes::groups);
		b.get("/chat/groups/joined", ChatRoutes::joinedGroups);
		b.post("/chat/groups/join", ChatRoutes::join);
		b.get("/users/list.json", ChatRoutes::userList);
	}

	// ---- for tests and the launcher

	/**
	 * Stores a text message from a user (account id as text) to a user or a group (chat_type 1 or 2), as if
	 * that user had sent it from another device; the receiver's next poll gets it.
	 */
	public static long sendText(Backend b, String from, String to, int chatType, String text) {
		synchronized (b) {
			Message m = new Message();
			m.from = from;
			m.to = to;
			m.chat_type = chatType;
			m.type = "txt";
			m.text = text;
			return store(b, m).id;
		}
	}

	/** Makes a user (account id as text) a member of a group of the data file. */
	public static void addMember(Backend b, String groupId, String user) {
		synchronized (b) {
			group(b, groupId);
			state(b).members.computeIfAbsent(groupId, k -> new LinkedHashSet<String>()).add(user);
		}
	}

	// ---- routes

	/** username (the account id as text), password (the account's chat_token) -> {session, username}. */
	private static Object login(Req r) {
		String name = r.need("username");
		String password = r.need("password");
		Account a = account(r.backend(), name);
		if (a == null)
			throw new ApiError(401, UNKNOWN_CHAT_USER, "No chat user " + name);
		if (a.chat_token == null || !a.chat_token.equals(password))
			throw new ApiError(401, WRONG_CHAT_PASSWORD, "Wrong chat password for " + name);
		State s = state(r.backend());
		String session = r.backend().store().randomHex(16);
		s.sessions.put(session, name);
		String earlier = s.latest.put(name, session);
		r.backend().log("[chat] " + name + " signed in" + (earlier != null ? " (the earlier session is in conflict)" : ""));
		JsonObject o = new JsonObject();
		o.addProperty("session", session);
		o.addProperty("username", name);
		return o;
	}

	private static Object logout(Req r) {
		State s = state(r.backend());
		String session = r.need("session");
		String name = s.sessions.remove(session);
		if (name != null && session.equals(s.latest.get(name)))
			s.latest.remove(name);
		return null;
	}

	/** session, after (a message id) -> {conflict, messages}: the messages to the user newer than after. */
	private static Object poll(Req r) {
		State s = state(r.backend());
		String name = user(r);
		JsonObject o = new JsonObject();
		List<Message> found = new ArrayList<Message>();
		boolean conflict = !r.param("session").equals(s.latest.get(name));
		if (!conflict) {
			long after = r.longParam("after", 0);
			for (Message m : s.messages) {
				if (m.id > after && !name.equals(m.from) && isFor(s, m, name))
					found.add(m.copy(true));
			}
		}
		o.addProperty("conflict", conflict);
		o.add("messages", r.backend().gson().toJsonTree(found));
		return o;
	}

	/** session -> {messages}: every message of the user's conversations, with unread flags. */
	private static Object history(Req r) {
		State s = state(r.backend());
		String name = user(r);
		List<Message> found = new ArrayList<Message>();
		for (Message m : s.messages) {
			if (name.equals(m.from) || isFor(s, m, name)) {
				boolean unread = !name.equals(m.from) && m.id > readUpTo(s, name, conversation(m, name));
				found.add(m.copy(unread));
			}
		}
		JsonObject o = new JsonObject();
		o.add("messages", r.backend().gson().toJsonTree(found));
		return o;
	}

	/** session, to, chat_type (1 user, 2 group), type ("txt" with text, "loc" with latitude, longitude, address). */
	private static Object send(Req r) {
		State s = state(r.backend());
		String name = user(r);
		Message m = new Message();
		m.from = name;
		m.to = r.need("to");
		m.chat_type = r.intParam("chat_type", 1);
		m.type = r.param("type", "txt");
		if (m.type.equals("txt")) {
			m.text = r.need("text");
		} else if (m.type.equals("loc")) {
			r.need("latitude");
			r.need("longitude");
			m.latitude = r.doubleParam("latitude", 0);
			m.longitude = r.doubleParam("longitude", 0);
			m.address = r.param("address", "");
		} else {
			throw Req.badParam("type");
		}
		if (m.chat_type == 2) {
			group(r.backend(), m.to);
			Set<String> members = s.members.get(m.to);
			if (members == null || !members.contains(name))
				throw new ApiError(NOT_A_MEMBER, "Join the group before writing to it");
		} else if (m.chat_type == 1) {
			if (account(r.backend(), m.to) == null)
				throw new ApiError(UNKNOWN_RECEIVER, "No chat user " + m.to);
		} else {
			throw Req.badParam("chat_type");
		}
		store(r.backend(), m);
		JsonObject o = new JsonObject();
		o.add("message", r.backend().gson().toJsonTree(m));
		return o;
	}

	/** session, conversation (other user or group id), up_to (message id). */
	private static Object read(Req r) {
		State s = state(r.backend());
		String name = user(r);
		String conversation = r.need("conversation");
		long upTo = r.longParam("up_to", 0);
		Map<String, Long> marks = s.read.computeIfAbsent(name, k -> new HashMap<String, Long>());
		marks.put(conversation, Math.max(upTo, readUpTo(s, name, conversation)));
		return null;
	}

	/** {groups}: the public groups of the data file. */
	private static Object groups(Req r) {
		JsonObject o = new JsonObject();
		o.add("groups", r.backend().gson().toJsonTree(catalogue(r.backend())));
		return o;
	}

	/** session -> {groups}: the groups the user has joined. */
	private static Object joinedGroups(Req r) {
		State s = state(r.backend());
		String name = user(r);
		List<Group> joined = new ArrayList<Group>();
		for (Group g : catalogue(r.backend())) {
			Set<String> members = s.members.get(g.group_id);
			if (members != null && members.contains(name))
				joined.add(g);
		}
		JsonObject o = new JsonObject();
		o.add("groups", r.backend().gson().toJsonTree(joined));
		return o;
	}

	/** session, group_id -> {group}. */
	private static Object join(Req r) {
		State s = state(r.backend());
		String name = user(r);
		Group g = group(r.backend(), r.need("group_id"));
		s.members.computeIfAbsent(g.group_id, k -> new LinkedHashSet<String>()).add(name);
		r.backend().log("[chat] " + name + " joined group " + g.group_id);
		JsonObject o = new JsonObject();
		o.add("group", r.backend().gson().toJsonTree(g));
		return o;
	}

	/** oauth_token, user_ids (ids separated by commas) -> User.ResponseData of the users found. */
	private static Object userList(Req r) {
		r.needSession();
		List<Account> users = new ArrayList<Account>();
		for (String id : r.param("user_ids", "").split(",")) {
			Account a = account(r.backend(), id.trim());
			if (a != null && !users.contains(a))
				users.add(a);
		}
		UserList list = new UserList();
		list.users = users;
		list.total_number = users.size();
		return list;
	}

	// ---- helpers

	private static State state(Backend b) {
		return b.store().shared("chat", State::new);
	}

	/** The account of a chat user name (its id as text), or null. */
	private static Account account(Backend b, String name) {
		try {
			return b.store().account(Integer.parseInt(name));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The user name of the request's chat session; 401 when the session is unknown. */
	private static String user(Req r) {
		String name = state(r.backend()).sessions.get(r.need("session"));
		if (name == null)
			throw new ApiError(401, BAD_CHAT_SESSION, "Not signed in to chat");
		return name;
	}

	private static List<Group> catalogue(Backend b) {
		List<Group> list = new ArrayList<Group>();
		if (b.data().getAsJsonArray("chat_groups") == null)
			return list;
		for (JsonElement e : b.data().getAsJsonArray("chat_groups")) {
			JsonObject o = e.getAsJsonObject();
			Group g = new Group();
			g.group_id = o.get("id").getAsString();
			g.group_name = o.has("name") ? o.get("name").getAsString() : g.group_id;
			g.description = o.has("description") ? o.get("description").getAsString() : "";
			list.add(g);
		}
		return list;
	}

	private static Group group(Backend b, String id) {
		for (Group g : catalogue(b)) {
			if (g.group_id.equals(id))
				return g;
		}
		throw new ApiError(UNKNOWN_GROUP, "No chat group " + id);
	}

	private static Message store(Backend b, Message m) {
		m.id = b.store().nextId("chat_message");
		m.time = System.currentTimeMillis();
		state(b).messages.add(m);
		b.log("[chat] message " + m.id + " from " + m.from + " to " + (m.chat_type == 2 ? "group " : "") + m.to);
		return m;
	}

	/** Whether a message reaches the user: sent to them, or to a group they are in. */
	private static boolean isFor(State s, Message m, String name) {
		if (m.chat_type == 2) {
			Set<String> members = s.members.get(m.to);
			return members != null && members.contains(name);
		}
		return name.equals(m.to);
	}

	/** The conversation a message belongs to, seen by the user: the group, or the other user. */
	private static String conversation(Message m, String name) {
		if (m.chat_type == 2 || name.equals(m.from))
			return m.to;
		return m.from;
	}

	private static long readUpTo(State s, String name, String conversation) {
		Map<String, Long> marks = s.read.get(name);
		Long upTo = marks == null ? null : marks.get(conversation);
		return upTo == null ? 0 : upTo;
	}
}
