/*
 * Opens the desktop mail client on Linux by copying a bundled shell script resource into a temp
 * file and running it with /bin/sh, passing a mailto URI built from the mail parameters.
 * openMailClient calls createScriptFile and then buildMailtoUri; if either returns null, nothing
 * is launched and false is returned.
 */
package unnamed;

import com.beltavia.app.tool.StreamUtil;
import com.beltavia.app.tool.StringUtil;
import com.beltavia.app.tool.TextUtil;
import com.beltavia.app.tool.UrlEncoder;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LinuxMailClient extends MailClient {

   private static final Logger log = Logger.getLogger(LinuxMailClient.class.getName());

   public LinuxMailClient(MailParams mailParams) {
      super(mailParams);
   }

   public final boolean openMailClient() {
      String command = "/bin/sh";
      String mailScript = createScriptFile();
      String mailTo = buildMailtoUri();

      // Both values are built before this check, so the URI is still built even when the script
      // copy failed.
      if (mailScript != null && mailTo != null) {
         // setup the command string
         String[] commandString = new String[] { command, mailScript, mailTo };
         try {
            Runtime.getRuntime().exec(commandString);
            // True only means the process was started; exec does not wait for it or check its
            // result.
            return true;
         } catch (Throwable t) {
            log.log(Level.WARNING, "LinuxTools: Unable to open mail client.", t);
         }
      }

      return false;
   }

   /**
    * Maps the xdg-email tool to the resource name xdg-email.tmp and copies that specific resource into a temp file.
    * Returns the path to the temporary file or in case of error null.
    */
   private static String createScriptFile() {
      InputStream inStream = LinuxMailClient.class.getResourceAsStream("/files/linux/xdg-email.tmp");
      if (inStream == null) {
         log.log(Level.WARNING, "Unexpected", new Exception("Unable to read xdg-email from resource."));
         return null;
      }
      try (inStream) {
         // The script copy goes into a subdirectory of the system temp directory; if mkdirs fails,
         // createTempFile throws and null is returned.
         File tmpDir = new File(System.getProperty("java.io.tmpdir"), "snapform");
         tmpDir.mkdirs();
         File emailFile = File.createTempFile("mail", ".sh", tmpDir);
         StreamUtil.copyToFile(inStream, emailFile);
         // The temp script is removed when the JVM exits, not after the mail client starts.
         emailFile.deleteOnExit();
         return emailFile.getAbsolutePath();
      } catch (Throwable t) {
         log.log(Level.WARNING, "Failed to create xdg-mail script.", t);
      }
      return null;
   }

   /**
    * Builds the mailto URI that is passed to the external xdg-email script and returns the result,
    * or null if the attachment is missing or the URI could not be built.
    */
   String buildMailtoUri() {
      StringBuffer mailto = new StringBuffer();
      mailto.append("mailto:");
      // get attachment file path
      String attachment = getMailParams().getAttachmentPath();
      File attachmentFile = new File(attachment);
      // A missing attachment file yields null, so openMailClient launches nothing.
      if (attachmentFile.exists() == false) {
         return null;
      }
      try {
         // The attachment comes first after '?', so each later field starts with '&', e.g.
         // "mailto:?attach=/tmp/a.pdf&to=a@x,b@x&subject=Hi".
         mailto.append("?attach=");
         mailto.append(UrlEncoder.encodePath(attachment));
         // recipients
         if (getMailParams().getTo() != null) {
            mailto.append("&to=");
            // Recipient lists are joined with commas as given, while subject and body go through
            // UrlEncoder.encodeComponent.
            mailto.append(StringUtil.join(getMailParams().getTo(), ","));
         }
         if (getMailParams().getCc() != null) {
            mailto.append("&cc=");
            mailto.append(StringUtil.join(getMailParams().getCc(), ","));
         }
         if (getMailParams().getBcc() != null) {
            mailto.append("&bcc=");
            mailto.append(StringUtil.join(getMailParams().getBcc(), ","));
         }
         // subject
         if (TextUtil.hasText(getMailParams().getSubject())) {
            mailto.append("&subject=");
            mailto.append(UrlEncoder.encodeComponent(getMailParams().getSubject()));
         }
         // body
         if (TextUtil.hasText(getMailParams().getBody())) {
            mailto.append("&body=");
            mailto.append(UrlEncoder.encodeComponent(getMailParams().getBody()));
         }
      } catch (Exception e) {
         log.log(Level.WARNING, "Failed to create mailTo string.", e);
         return null;
      }
      return mailto.toString();
   }

}
