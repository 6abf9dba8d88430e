/*
 * Receives the command line of a later start of the program.
 */
package unnamed;

public interface StartupListener {
	void startupPerformed(String commandLine);
}
