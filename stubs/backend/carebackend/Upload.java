package carebackend;

/** A file part of a multipart request, or a stored file served at GET /uploads/&lt;name&gt;. */
public class Upload {

	/** The form field name of the part ("picture"); for a stored file, its name under /uploads/. */
	public final String name;
	/** The file name the client gave (may be empty). */
	public final String fileName;
	public final String contentType;
	public final byte[] data;

	public Upload(String name, String fileName, String contentType, byte[] data) {
		this.name = name;
		this.fileName = fileName == null ? "" : fileName;
		this.contentType = contentType;
		this.data = data;
	}
}
