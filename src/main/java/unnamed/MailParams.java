/*
 * The parts of a mail: attachment, recipients, subject and body.
 */
package unnamed;

/**
 * Holds a mail's attachment path, recipient arrays, subject and body as plain fields; arrays are
 * kept as passed, and cc, bcc and body have getters but no setters here.
 */
public final class MailParams {
	private String attachmentPath;
	private String[] to, cc, bcc;
	private String subject, body;

	public String getAttachmentPath() { return attachmentPath; }
	public void setAttachmentPath(String path) { attachmentPath = path; }
	public String[] getTo() { return to; }
	public void setTo(String[] to) { this.to = to; }
	public String[] getCc() { return cc; }
	public String[] getBcc() { return bcc; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getBody() { return body; }
}
