package carebackend;

/**
 * A refusal: the backend answers it as HTTP 400 (or the given status) with the app's ErrorResponse JSON
 * {"error_id": id, "error_message": message}. Throw it from any route handler.
 */
public class ApiError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public final int id;
	public final int status;

	public ApiError(int id, String message) {
		this(400, id, message);
	}

	public ApiError(int status, int id, String message) {
		super(message);
		this.id = id;
		this.status = status;
	}
}
