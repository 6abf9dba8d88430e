package com.beltavia.app.tool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and files of one extension; the annotate variant saves with annotations.
 */
final class ExtensionFilter extends FileFilter
{
	private final String extension;
	private final boolean annotate;

	ExtensionFilter(MainController controller, String extension)
	{
		this(controller, extension, false);
	}

	ExtensionFilter(MainController controller, String extension, boolean annotate)
	{
		this.extension = extension;
		this.annotate = annotate;
	}

	public final boolean accept(File file)
	{
		return file.isDirectory() || AppUtil.hasExtension(file.getName(), extension);
	}

	public final String getDescription()
	{
		return (annotate ? "With annotations (" : "Files (") + extension + ")";
	}

	/** Swaps the path's extension for this one: "a/order.qdf" gives "a/order.xml". */
	final String applyExtension(String path)
	{
		return new File(new File(path).getParentFile(), FileNameUtil.getBaseName(new File(path).getName()) + extension).getPath();
	}
}
