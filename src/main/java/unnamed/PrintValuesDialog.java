/*
 * Prints only the values, for a form that is already on paper.
 */
package unnamed;

import com.beltavia.app.tool.MainModule;

public final class PrintValuesDialog {
	private final MainModule module;

	public PrintValuesDialog(MainModule module) {
		this.module = module;
	}

	public void open() {
		new PrintCommand(module.getDocumentData(), false, true).print(false);
	}
}
