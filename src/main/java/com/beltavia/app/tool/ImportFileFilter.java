package com.beltavia.app.tool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the data files that importXML takes: .xml and .csv.
 */
class ImportFileFilter extends FileFilter
{
	ImportFileFilter(MainController controller)
	{
		super();
	}

	public boolean accept(File file)
	{
		return file.isDirectory() || AppUtil.hasAnyExtension(file.getName(), ".xml", ".csv");
	}

	public String getDescription()
	{
		return "Data files (.xml; .csv)";
	}
}
