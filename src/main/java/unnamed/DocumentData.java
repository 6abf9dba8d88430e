/*
 * A form document (.qdf, template .qdft): one XML file holding the form id, pages with fields and
 * their values, permissions, template and read-only flags, a password digest, signatures and
 * attachments. openVersion1/2 read the header; load reads the pages. Values are exported and
 * imported as XML (<data><field name="">value</field></data>), binary .qdd and CSV.
 */
package unnamed;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DocumentData {

	public static final class Field {
		public String name, label, type, value = "", pattern, help;
		public int x, y, width, height;
		public boolean required;
	}

	public static final class Page {
		public int width = 595, height = 842;
		public final List fields = new ArrayList();
	}

	public static final class Permissions {
		boolean annotations = true, noAnnotations = true, preferAnnotations, xmlImport = true, binaryImport = true;

		public boolean prefersAnnotations() { return preferAnnotations; }
		public boolean allowsAnnotations() { return annotations; }
		public boolean allowsNoAnnotations() { return noAnnotations; }
		public boolean allowsXmlImport() { return xmlImport; }
		public boolean allowsBinaryImport() { return binaryImport; }
	}

	/** Render options and viewer settings of the document. */
	public static final class Options {
		public boolean silent, customized;

		public void setSilent(boolean value) { silent = value; }
		public void setCustomized(boolean value) { customized = value; }
	}

	protected Document dom;
	private String formId = "";
	private int version;
	private boolean template, readOnly, annotated, modified, verificationRequested, unlocked;
	private String passwordDigest, masterDigest, filePath = "", documentName, sendTo, mailTo;
	private final List pages = new ArrayList();
	private final List signatures = new ArrayList();
	private final Map attachments = new LinkedHashMap();
	private final Permissions permissions = new Permissions();
	private final Options options = new Options();
	private Map originalValues;

	public static DocumentData openVersion1(File file) {
		return open(new DocumentData(), file);
	}

	public static DocumentData openVersion2(File file) {
		return open(new DocumentData(), file);
	}

	static DocumentData open(DocumentData doc, File file) {
		try (InputStream in = new FileInputStream(file)) {
			doc.readHeader(in);
			doc.filePath = file.getAbsolutePath();
			return doc;
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads the root element; the version is 0 when the stream holds no form. */
	protected final void readHeader(InputStream in) throws Exception {
		dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		Element root = dom.getDocumentElement();
		if (!root.getTagName().equals("form")) {
			throw new IOException("Not a form document");
		}
		formId = root.getAttribute("id");
		version = parseInt(root.getAttribute("version"), 1);
		template = Boolean.parseBoolean(root.getAttribute("template"));
		readOnly = Boolean.parseBoolean(root.getAttribute("readOnly"));
		annotated = Boolean.parseBoolean(root.getAttribute("annotated"));
		passwordDigest = attr(root, "password");
		masterDigest = attr(root, "master");
		sendTo = attr(root, "sendTo");
		mailTo = attr(root, "mailTo");
	}

	private static String attr(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void load() throws Exception {
		pages.clear();
		NodeList nl = dom.getElementsByTagName("permissions");
		if (nl.getLength() > 0) {
			Element p = (Element) nl.item(0);
			permissions.annotations = !"false".equals(p.getAttribute("annotations"));
			permissions.noAnnotations = !"false".equals(p.getAttribute("noAnnotations"));
			permissions.preferAnnotations = "true".equals(p.getAttribute("preferAnnotations"));
			permissions.xmlImport = !"false".equals(p.getAttribute("xmlImport"));
			permissions.binaryImport = !"false".equals(p.getAttribute("binaryImport"));
		}
		nl = dom.getElementsByTagName("page");
		for (int i = 0; i < nl.getLength(); i++) {
			Element pe = (Element) nl.item(i);
			Page page = new Page();
			page.width = parseInt(pe.getAttribute("width"), 595);
			page.height = parseInt(pe.getAttribute("height"), 842);
			NodeList fl = pe.getElementsByTagName("field");
			for (int j = 0; j < fl.getLength(); j++) {
				Element fe = (Element) fl.item(j);
				Field f = new Field();
				f.name = fe.getAttribute("name");
				f.label = fe.getAttribute("label");
				f.type = fe.hasAttribute("type") ? fe.getAttribute("type") : "text";
				f.pattern = attr(fe, "pattern");
				f.help = attr(fe, "help");
				f.x = parseInt(fe.getAttribute("x"), 0);
				f.y = parseInt(fe.getAttribute("y"), 0);
				f.width = parseInt(fe.getAttribute("width"), 200);
				f.height = parseInt(fe.getAttribute("height"), 20);
				f.required = Boolean.parseBoolean(fe.getAttribute("required"));
				f.value = fe.getTextContent();
				page.fields.add(f);
			}
			pages.add(page);
		}
		nl = dom.getElementsByTagName("signature");
		for (int i = 0; i < nl.getLength(); i++) {
			Element s = (Element) nl.item(i);
			signatures.add(new String[] { s.getAttribute("name"), s.getAttribute("date"), s.getAttribute("digest") });
		}
		nl = dom.getElementsByTagName("attachment");
		for (int i = 0; i < nl.getLength(); i++) {
			Element a = (Element) nl.item(i);
			attachments.put(a.getAttribute("name"), Base64.getDecoder().decode(a.getTextContent().trim()));
		}
		modified = false;
	}

	/** Writes the whole document as XML. */
	public boolean writeTo(OutputStream out) {
		return write(out, readOnly, annotated);
	}

	private boolean write(OutputStream out, boolean asReadOnly, boolean withAnnotations) {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = d.createElement("form");
			d.appendChild(root);
			root.setAttribute("id", formId);
			root.setAttribute("version", String.valueOf(version));
			root.setAttribute("template", String.valueOf(template));
			root.setAttribute("readOnly", String.valueOf(asReadOnly));
			root.setAttribute("annotated", String.valueOf(withAnnotations));
			setAttr(root, "password", passwordDigest);
			setAttr(root, "master", masterDigest);
			setAttr(root, "sendTo", sendTo);
			setAttr(root, "mailTo", mailTo);
			Element p = d.createElement("permissions");
			p.setAttribute("annotations", String.valueOf(permissions.annotations));
			p.setAttribute("noAnnotations", String.valueOf(permissions.noAnnotations));
			p.setAttribute("preferAnnotations", String.valueOf(permissions.preferAnnotations));
			p.setAttribute("xmlImport", String.valueOf(permissions.xmlImport));
			p.setAttribute("binaryImport", String.valueOf(permissions.binaryImport));
			root.appendChild(p);
			for (Iterator it = pages.iterator(); it.hasNext();) {
				Page page = (Page) it.next();
				Element pe = d.createElement("page");
				pe.setAttribute("width", String.valueOf(page.width));
				pe.setAttribute("height", String.valueOf(page.height));
				for (Iterator ft = page.fields.iterator(); ft.hasNext();) {
					Field f = (Field) ft.next();
					Element fe = d.createElement("field");
					fe.setAttribute("name", f.name);
					fe.setAttribute("label", f.label);
					fe.setAttribute("type", f.type);
					setAttr(fe, "pattern", f.pattern);
					setAttr(fe, "help", f.help);
					fe.setAttribute("x", String.valueOf(f.x));
					fe.setAttribute("y", String.valueOf(f.y));
					fe.setAttribute("width", String.valueOf(f.width));
					fe.setAttribute("height", String.valueOf(f.height));
					fe.setAttribute("required", String.valueOf(f.required));
					fe.setTextContent(f.value);
					pe.appendChild(fe);
				}
				root.appendChild(pe);
			}
			for (Iterator it = signatures.iterator(); it.hasNext();) {
				String[] s = (String[]) it.next();
				Element se = d.createElement("signature");
				se.setAttribute("name", s[0]);
				se.setAttribute("date", s[1]);
				se.setAttribute("digest", s[2]);
				root.appendChild(se);
			}
			for (Iterator it = attachments.entrySet().iterator(); it.hasNext();) {
				Map.Entry a = (Map.Entry) it.next();
				Element ae = d.createElement("attachment");
				ae.setAttribute("name", (String) a.getKey());
				ae.setTextContent(Base64.getEncoder().encodeToString((byte[]) a.getValue()));
				root.appendChild(ae);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(d), new StreamResult(out));
			return true;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return false;
		}
	}

	private static void setAttr(Element e, String name, String value) {
		if (value != null) {
			e.setAttribute(name, value);
		}
	}

	private boolean writeFile(File file, boolean asReadOnly, boolean withAnnotations) {
		try (OutputStream out = new FileOutputStream(file)) {
			return write(out, asReadOnly, withAnnotations);
		} catch (IOException e) {
			return false;
		}
	}

	/** Saves to the file, which becomes the document's file; a template saved so is a document. */
	public boolean saveTo(File file, boolean withAnnotations) {
		boolean wasTemplate = template;
		template = false;
		if (!writeFile(file, readOnly, withAnnotations)) {
			template = wasTemplate;
			return false;
		}
		filePath = file.getAbsolutePath();
		annotated = withAnnotations;
		modified = false;
		return true;
	}

	public boolean saveCopy(File file) {
		boolean wasTemplate = template;
		template = false;
		boolean ok = writeFile(file, readOnly, annotated);
		template = wasTemplate;
		return ok;
	}

	public boolean saveReadOnlyTo(File file, boolean withAnnotations) {
		boolean wasTemplate = template;
		template = false;
		boolean ok = writeFile(file, true, withAnnotations);
		template = wasTemplate;
		return ok;
	}

	public boolean saveReadOnly(File file) {
		return saveReadOnlyTo(file, false);
	}

	public boolean saveReadOnlyWithAnnotations(File file) {
		return saveReadOnlyTo(file, true);
	}

	// ---------------------------------------------------------------- values

	public List getPages() {
		return pages;
	}

	public List getFields() {
		List all = new ArrayList();
		for (Iterator it = pages.iterator(); it.hasNext();) {
			all.addAll(((Page) it.next()).fields);
		}
		return all;
	}

	public Field getField(String name) {
		for (Iterator it = getFields().iterator(); it.hasNext();) {
			Field f = (Field) it.next();
			if (f.name.equals(name)) {
				return f;
			}
		}
		return null;
	}

	public void setValue(Field f, String value) {
		if (!f.value.equals(value)) {
			f.value = value;
			modified = true;
		}
	}

	private boolean setValue(String name, String value) {
		Field f = getField(name);
		if (f != null) {
			setValue(f, value == null ? "" : value);
		}
		return f != null;
	}

	public void clearValues() {
		for (Iterator it = getFields().iterator(); it.hasNext();) {
			setValue((Field) it.next(), "");
		}
	}

	public void storeOriginalValues() {
		originalValues = new LinkedHashMap();
		for (Iterator it = getFields().iterator(); it.hasNext();) {
			Field f = (Field) it.next();
			originalValues.put(f.name, f.value);
		}
	}

	public boolean exportXml(File file, String encoding) {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = d.createElement("data");
			root.setAttribute("form", formId);
			d.appendChild(root);
			for (Iterator it = getFields().iterator(); it.hasNext();) {
				Field f = (Field) it.next();
				Element fe = d.createElement("field");
				fe.setAttribute("name", f.name);
				fe.setTextContent(f.value);
				root.appendChild(fe);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, encoding);
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(d), new StreamResult(file));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean importXml(File file) {
		if (!permissions.xmlImport) {
			return false;
		}
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			NodeList nl = d.getElementsByTagName("field");
			for (int i = 0; i < nl.getLength(); i++) {
				Element fe = (Element) nl.item(i);
				setValue(fe.getAttribute("name"), fe.getTextContent());
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean exportBinary(File file) {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeUTF("QDD1");
			out.writeUTF(formId);
			List fields = getFields();
			out.writeInt(fields.size());
			for (Iterator it = fields.iterator(); it.hasNext();) {
				Field f = (Field) it.next();
				out.writeUTF(f.name);
				out.writeUTF(f.value);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean importBinary(File file) {
		if (!permissions.binaryImport) {
			return false;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			if (!in.readUTF().equals("QDD1")) {
				return false;
			}
			in.readUTF();
			for (int n = in.readInt(); n > 0; n--) {
				setValue(in.readUTF(), in.readUTF());
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean exportCsv(File file) {
		file.delete();
		return mergeCsv(file.getAbsolutePath(), true);
	}

	/** Appends this document's values as a row; a new file first gets the header of names. */
	public boolean mergeCsv(String csvPath, boolean append) {
		File file = new File(csvPath);
		List fields = getFields();
		StringBuffer sb = new StringBuffer();
		if (!file.exists() || file.length() == 0) {
			for (int i = 0; i < fields.size(); i++) {
				sb.append(i > 0 ? "," : "").append(csvQuote(((Field) fields.get(i)).name));
			}
			sb.append("\n");
		}
		for (int i = 0; i < fields.size(); i++) {
			sb.append(i > 0 ? "," : "").append(csvQuote(((Field) fields.get(i)).value));
		}
		sb.append("\n");
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
			w.write(sb.toString());
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Fills the values from data row number row (0 is the first row after the header). */
	public boolean mergeCsv(String csvPath, int row) {
		try {
			List rows = readCsv(new File(csvPath));
			if (row + 1 >= rows.size()) {
				return false;
			}
			String[] names = (String[]) rows.get(0);
			String[] values = (String[]) rows.get(row + 1);
			for (int i = 0; i < names.length && i < values.length; i++) {
				setValue(names[i], values[i]);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean importCsv(File file) {
		return permissions.xmlImport && mergeCsv(file.getAbsolutePath(), 0);
	}

	private static String csvQuote(String s) {
		return s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 ? s : '"' + s.replace("\"", "\"\"") + '"';
	}

	/** Rows of a CSV file, with quoted values holding commas, quotes and line breaks. */
	public static List readCsv(File file) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		List rows = new ArrayList();
		List row = new ArrayList();
		StringBuffer cell = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
					cell.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					cell.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				row.add(cell.toString());
				cell.setLength(0);
			} else if (c == '\n') {
				row.add(cell.toString());
				cell.setLength(0);
				rows.add(row.toArray(new String[0]));
				row = new ArrayList();
			} else if (c != '\r') {
				cell.append(c);
			}
		}
		if (cell.length() > 0 || !row.isEmpty()) {
			row.add(cell.toString());
			rows.add(row.toArray(new String[0]));
		}
		return rows;
	}

	// ---------------------------------------------------------------- checks

	/** Names of required fields left empty and, when verification is asked, values not matching their pattern. */
	public List getCheckResults() {
		List results = new ArrayList();
		for (Iterator it = getFields().iterator(); it.hasNext();) {
			Field f = (Field) it.next();
			if (f.required && f.value.trim().length() == 0) {
				results.add(f.label + ": required");
			} else if (verificationRequested && f.pattern != null && f.value.length() > 0 && !f.value.matches(f.pattern)) {
				results.add(f.label + ": invalid value");
			}
		}
		return results;
	}

	public boolean hasCheckResults() {
		return !getCheckResults().isEmpty();
	}

	public boolean isReadyToPrint() {
		return !hasCheckResults();
	}

	public boolean isReadyToSend() {
		return !hasCheckResults();
	}

	public boolean isReadyToAttach() {
		return !hasCheckResults();
	}

	public void setVerificationRequested(boolean value) {
		verificationRequested = value;
	}

	// ---------------------------------------------------------------- passwords

	static String digest(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < d.length; i++) {
				sb.append(String.format("%02x", Integer.valueOf(d[i] & 0xff)));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean needsMasterPassword() {
		return masterDigest != null && !unlocked;
	}

	public boolean needsUserPassword() {
		return passwordDigest != null && !unlocked;
	}

	/** True when the password matches the one the document needs. */
	public boolean unlock(String password) {
		String needed = masterDigest != null ? masterDigest : passwordDigest;
		unlocked = needed == null || needed.equals(digest(password));
		return unlocked;
	}

	/** Asks for a new password; an empty one removes it. */
	public void setPassword() {
		JPasswordField field = new JPasswordField();
		if (JOptionPane.showConfirmDialog(null, field, Resources.getString("Framework", "dlgPassword.UserPwd.text"),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			String pw = new String(field.getPassword());
			passwordDigest = pw.length() == 0 ? null : digest(pw);
			unlocked = true;
			modified = true;
		}
	}

	// ---------------------------------------------------------------- signatures, attachments, mail

	public String getValuesDigest() {
		StringBuffer sb = new StringBuffer(formId);
		for (Iterator it = getFields().iterator(); it.hasNext();) {
			Field f = (Field) it.next();
			sb.append('\u0000').append(f.name).append('=').append(f.value);
		}
		return digest(sb.toString());
	}

	public void sign(String name) {
		signatures.add(new String[] { name, new Date().toString(), getValuesDigest() });
		modified = true;
	}

	public List getSignatures() {
		return signatures;
	}

	public Map getAttachments() {
		return attachments;
	}

	public void addAttachment(String name, byte[] content) {
		attachments.put(name, content);
		modified = true;
	}

	public void fillMailParams(MailParams params) {
		if (mailTo != null) {
			params.setTo(mailTo.split(","));
		}
	}

	public String getSendTo() {
		return sendTo;
	}

	// ---------------------------------------------------------------- names and flags

	public String getFormId() { return formId; }
	public int getVersion() { return version; }
	public boolean isVersionSupported() { return version >= 1 && version <= 2; }
	public boolean isTemplate() { return template; }
	public boolean isReadOnly() { return readOnly; }
	public boolean isAnnotated() { return annotated; }
	public boolean isModified() { return modified; }
	public void resetModified() { modified = false; }
	public boolean canSave() { return !readOnly; }
	public Permissions getPermissions() { return permissions; }
	public Options getRenderOptions() { return options; }
	public Options getViewerSettings() { return options; }
	public String getFilePath() { return filePath; }
	protected void setFilePath(String path) { filePath = path; }
	public String getFileName() { return new File(filePath).getName(); }
	public void setDocumentName(String name) { documentName = name; }

	public String getDisplayFileName() {
		return documentName != null ? new File(documentName).getName() : getFileName();
	}

	/** A template proposes a document of its name beside it: "order.qdft" gives "order.qdf". */
	public String getSuggestedFileName() {
		return template ? filePath.replaceAll("\\.qdft$", ".qdf") : filePath;
	}

	public String getReadOnlyFileName() {
		return filePath.replaceAll("\\.qdft?$", "") + "_readonly.qdf";
	}
}
