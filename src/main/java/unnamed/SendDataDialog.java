/*
 * Send data back: posts the form's values as XML, in a multipart request, to the server the
 * form names, and says how the server answered.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import com.beltavia.app.tool.AppControl;
import com.beltavia.app.tool.MainModule;
import com.beltavia.app.tool.MessageBox;
import com.beltavia.app.tool.MultipartHelper;

public final class SendDataDialog {
	/**
	 * The same boundary must go into the Content-Type header and to MultipartHelper, or the
	 * receiver cannot split the parts.
	 */
	private static final String BOUNDARY = "----FormDataBoundary";
	private final MainModule module;

	public SendDataDialog(MainModule module) {
		this.module = module;
	}

	public boolean open() {
		DocumentData doc = module.getDocumentData();
		File temp = null;
		boolean sent = false;
		try {
			temp = File.createTempFile("send", ".xml");
			// The values go to a temporary file first; if the export returns false nothing is
			// posted and sent stays false.
			if (doc.exportXml(temp, AppControl.getXmlExportOptions())) {
				URLConnection c = MultipartHelper.openPostConnection(doc.getSendTo());
				c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				MultipartHelper part = new MultipartHelper(c.getOutputStream(), BOUNDARY);
				part.writeFilePart("data", "text/xml", doc.getFormId() + ".xml", new FileInputStream(temp));
				part.close();
				// Any 2xx status counts as sent; a connection that is not HTTP has no status code
				// and is taken as sent.
				sent = !(c instanceof HttpURLConnection) || ((HttpURLConnection) c).getResponseCode() / 100 == 2;
			}
		} catch (Exception e) {
			// Any exception, including one from a null document or an unreachable server, ends as
			// a failed send.
			sent = false;
		} finally {
			if (temp != null) {
				temp.delete();
			}
		}
		if (sent) {
			MessageBox.showMessage(Resources.getString("Resource", "send.Sent"));
		} else {
			MessageBox.showError(Resources.getString("Resource", "send.Failed"));
		}
		return sent;
	}
}
