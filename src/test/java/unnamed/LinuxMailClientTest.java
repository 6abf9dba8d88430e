/*
 * Checks that the Linux mail client builds one mailto URI from mail parameters that carry an
 * attachment, two recipients and a subject.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Test;

public class LinuxMailClientTest {

	@Test
	public void mailtoNamesAttachmentRecipientsAndSubject() throws Exception {
		File attachment = File.createTempFile("mail", ".qdf");
		MailParams params = new MailParams();
		params.setAttachmentPath(attachment.getPath());
		params.setTo(new String[] { "office@localhost", "sales@localhost" });
		params.setSubject("Order form");
		// The expected order is attach, then to, then subject. The recipients are joined by a
		// comma, the space in the subject becomes %20, and the attachment path goes in unescaped.
		assertEquals("mailto:?attach=" + attachment.getPath() + "&to=office@localhost,sales@localhost&subject=Order%20form",
				new LinuxMailClient(params).buildMailtoUri());
	}
}
