/*
 * A part of the program that a host embeds and starts.
 */
package unnamed;

public interface ApplicationComponent extends AppContext {
	void start();

	void dispose();
}
