package com.beltavia.app.tool;

import java.io.File;

/**
 * Accepts the data files of both imports: .qdd, .xml and .csv.
 */
final class CombinedImportFilter extends ImportFileFilter
{
	CombinedImportFilter(MainController controller)
	{
		super(controller);
	}

	public final boolean accept(File file)
	{
		return super.accept(file) || AppUtil.hasExtension(file.getName(), ".qdd");
	}

	public final String getDescription()
	{
		return "Data files (.qdd; .xml; .csv)";
	}
}
