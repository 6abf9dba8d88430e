/*
 * A file system view confined to the forms folder: it is the only root, the home and the
 * default folder, and no folder above it is reachable.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import javax.swing.filechooser.FileSystemView;

public final class FormsFolderFileSystemView extends FileSystemView {
	private final File folder;

	public FormsFolderFileSystemView(File folder) {
		this.folder = folder.getAbsoluteFile();
	}

	public File[] getRoots() {
		return new File[] { folder };
	}

	public boolean isRoot(File f) {
		return folder.equals(f.getAbsoluteFile());
	}

	public File getHomeDirectory() {
		return folder;
	}

	public File getDefaultDirectory() {
		return folder;
	}

	public File getParentDirectory(File dir) {
		return dir == null || isRoot(dir) ? null : super.getParentDirectory(dir);
	}

	public File createNewFolder(File containingDir) throws IOException {
		throw new IOException("The forms folder cannot be changed.");
	}
}
