/*
 * Hands a mail to the desktop's mail program.
 */
package unnamed;

public abstract class MailClient {
	private final MailParams mailParams;

	protected MailClient(MailParams mailParams) {
		this.mailParams = mailParams;
	}

	protected final MailParams getMailParams() {
		return mailParams;
	}

	public abstract boolean openMailClient();
}
