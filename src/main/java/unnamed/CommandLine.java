/*
 * Parses the program's arguments: an optional command (-print, -pdf, -register, -license, the
 * merge commands, help, version) followed by its arguments, or a list of files. A single string
 * that does not start with '-' is one file name, as an open-file event hands it over.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CommandLine {
	/**
	 * Holds only lowercase entries; parse lowercases the first argument before comparing, so
	 * "-PDF" is recognised too.
	 */
	private static final List COMMANDS = Arrays.asList(new String[] { "-print", "-pdf", "-register",
			"-license", "-xml2qdf", "-xml2pdf", "-xml2print", "-qdf2csv", "-csv2qdf", "-csv2pdf", "-csv2print" });
	/**
	 * Shared by all instances and set only by the String[] constructor; parsing a single string
	 * leaves it unchanged.
	 */
	private static String[] launchArguments = new String[0];
	private String command = null;
	private String[] arguments = new String[0];

	public CommandLine() {
	}

	public CommandLine(String[] args) {
		launchArguments = args;
		parse(args);
	}

	public CommandLine(String line) {
		// A null or blank line gives no command and no arguments, so isEmpty is true.
		if (line == null || line.trim().length() == 0) {
			return;
		}
		if (!line.trim().startsWith("-")) {
			// Such a line is one file name as it stands, and spaces and quotes are kept.
			parse(new String[] { line.trim() });
			return;
		}
		List tokens = new ArrayList();
		StringBuffer token = new StringBuffer();
		boolean quoted = false;
		// The loop runs one index past the end and reads a space there, which flushes the last
		// token. Quotes toggle the quoted state and are dropped: -pdf "my file.qdf" out gives
		// -pdf, my file.qdf and out. Only a space separates tokens, and an empty token such as ""
		// is not added.
		for (int i = 0; i <= line.length(); i++) {
			char c = i < line.length() ? line.charAt(i) : ' ';
			if (c == '"') {
				quoted = !quoted;
			} else if (c == ' ' && !quoted) {
				if (token.length() > 0) {
					tokens.add(token.toString());
				}
				token.setLength(0);
			} else {
				token.append(c);
			}
		}
		parse((String[]) tokens.toArray(new String[0]));
	}

	/** The arguments the program was started with, for handing on to a running program. */
	public static String[] getLaunchArguments() {
		return launchArguments;
	}

	private void parse(String[] args) {
		if (args.length > 0) {
			String first = args[0].toLowerCase();
			// The recognised command is stored lowercased, and the remaining arguments become its
			// arguments.
			if (COMMANDS.contains(first) || isHelpWord(first) || isVersionWord(first)) {
				command = first;
				arguments = (String[]) Arrays.copyOfRange(args, 1, args.length);
				return;
			}
		}
		// With no recognised command, every argument counts as a file.
		arguments = args;
	}

	private static boolean isHelpWord(String s) {
		return s.equals("help") || s.equals("-help") || s.equals("--help") || s.equals("-?");
	}

	private static boolean isVersionWord(String s) {
		return s.equals("version") || s.equals("-version") || s.equals("--version");
	}

	public String[] getArguments() {
		return arguments;
	}

	public String[] getFiles() {
		// Returns the same array as getArguments; no command is removed here.
		return arguments;
	}

	public boolean isEmpty() {
		return command == null && arguments.length == 0;
	}

	public boolean hasNoCommand() {
		return command == null;
	}

	public boolean isHelp() {
		return command != null && isHelpWord(command);
	}

	public boolean isVersion() {
		return command != null && isVersionWord(command);
	}

	private boolean is(String name) {
		return name.equals(command);
	}

	public boolean isPrint() { return is("-print"); }
	public boolean isPdf() { return is("-pdf"); }
	public boolean isRegister() { return is("-register"); }
	public boolean isLicense() { return is("-license"); }
	public boolean isXml2Qdf() { return is("-xml2qdf"); }
	public boolean isXml2Pdf() { return is("-xml2pdf"); }
	public boolean isXml2Print() { return is("-xml2print"); }
	public boolean isQdf2Csv() { return is("-qdf2csv"); }
	public boolean isCsv2Qdf() { return is("-csv2qdf"); }
	public boolean isCsv2Pdf() { return is("-csv2pdf"); }
	public boolean isCsv2Print() { return is("-csv2print"); }

	public String toString() {
		// Quotes each argument and puts a space before every argument but a first one when there
		// is no command: -pdf with [a.qdf] gives -pdf "a.qdf". BatchProcessor's error messages use
		// this form.
		StringBuffer sb = new StringBuffer(command == null ? "" : command);
		for (int i = 0; i < arguments.length; i++) {
			sb.append(sb.length() > 0 ? " " : "").append('"').append(arguments[i]).append('"');
		}
		return sb.toString();
	}
}
