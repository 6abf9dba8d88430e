/*
 * A component that shows the value of a source; its ModelChangeListener copies the source's
 * value and shown state onto it and asks it to refresh.
 */
package unnamed;

import javax.swing.JComponent;

abstract class BoundComponent extends JComponent {
	/** What a bound component shows. */
	interface Source {
		Object currentValue();

		boolean isShown();
	}

	Source source;
	Object value;

	abstract void refresh();
}
