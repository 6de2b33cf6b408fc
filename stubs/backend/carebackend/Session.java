package carebackend;

/** A token handed out by POST /oauth/access_token.json. A guest session has no account (accountId 0). */
public class Session {

	public final String token;
	public final int accountId;
	public final boolean guest;
	/** Push client id from POST /oauth/bind_token.json (null until bound). */
	public String deviceToken;
	public long createTime = System.currentTimeMillis();

	Session(String token, int accountId, boolean guest) {
		this.token = token;
		this.accountId = accountId;
		this.guest = guest;
	}
}
