/*
 * Shows the forms folder under its own name and forms and templates by their kind.
 */
package unnamed;

import java.io.File;
import javax.swing.filechooser.FileView;

public final class FormsFolderFileView extends FileView {
	private final FormsFolderFileSystemView view;

	public FormsFolderFileView(FormsFolderFileSystemView view) {
		this.view = view;
	}

	public String getName(File f) {
		return view.isRoot(f) ? "Forms" : null;
	}

	public String getTypeDescription(File f) {
		String name = f.getName().toLowerCase();
		return name.endsWith(".qdft") ? "Form template" : name.endsWith(".qdf") ? "Form" : null;
	}
}
