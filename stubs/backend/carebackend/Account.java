package carebackend;

import java.util.ArrayList;

/**
 * An account (customer or nurse). The plain fields are the JSON of the app's user.model.User, so an Account
 * answered as it is becomes the User JSON; fields marked {@link Backend.Hidden} stay on the server.
 * URLs are kept as paths ("/uploads/x.png"); the answer makes them absolute. A nurse is an account with
 * is_auth true. Accounts from data.json use these same names (plus "password", "lat", "lng").
 */
public class Account {

	public int id;
	public int age_range;
	public String first_name = "";
	public String last_name = "";
	public String avatar_url;
	public String big_avatar_url;
	public String mobile;
	public int gender;
	public String career;
	public String title;
	public String signature;
	public boolean is_auth;
	public boolean is_pro_auth;
	public int province_id;
	public int city_id;
	/** The full address as text. */
	public String location;
	public ArrayList<Album> album;
	public NurseData nurse_data;
	public Auth auth;
	public Auth pro_auth;
	public Wallet wallet;

	/** MD5 hex (lowercase) of the password. */
	@Backend.Hidden public String password;
	/** Last known position (from data.json or the location sent at login); 0 when unknown. */
	@Backend.Hidden public double lat;
	@Backend.Hidden public double lng;
	/** Push client id of the last device bound to this account. */
	@Backend.Hidden public String device_token;
	/** Password of the account at the chat service (AccessToken.chat_token); chat_id is the id as text. */
	@Backend.Hidden public String chat_token;
	@Backend.Hidden public long create_time;

	public static class Album {
		public int id;
		public String pic_url;
		public String big_pic_url;
	}

	public static class NurseData {
		public int times;
		public float average;
	}

	/** status_id: 0 submitted, 1 in review, 2 passed, 9 refused; an empty name means never submitted. */
	public static class Auth {
		public String name = "";
		public int status_id;
		public String mobile = "";
		public String card_url;
		public String card2_url;
	}

	public static class Wallet {
		public int user_id;
		public double total_income;
		public double total_cash;
		public double balance;
		public double cash;
	}

	/** Fills what the app needs to be present (album, nurse_data, auth, pro_auth, wallet). */
	void fillDefaults() {
		if (album == null)
			album = new ArrayList<Album>();
		if (nurse_data == null)
			nurse_data = new NurseData();
		if (auth == null)
			auth = new Auth();
		if (pro_auth == null)
			pro_auth = new Auth();
		if (wallet == null)
			wallet = new Wallet();
		wallet.user_id = id;
		if (first_name == null)
			first_name = "";
		if (last_name == null)
			last_name = "";
		if (big_avatar_url == null)
			big_avatar_url = avatar_url;
		if (create_time == 0)
			create_time = System.currentTimeMillis();
	}

	/** Whether the given password (MD5 hex) is this account's. */
	public boolean passwordIs(String md5) {
		return password != null && password.equals(md5);
	}
}
