package com.beltavia.app.tool;

import java.io.File;
import java.util.prefs.Preferences;

import unnamed.Resources;

/**
 * Texts, install folder and preferences of the update download.
 */
final class AppResources
{
	static String getString(String key)
	{
		return Resources.getString("Resource", "update." + key);
	}

	/** The setting snapform.install.dir, else the folder of the running jar; ends with a separator. */
	static String getInstallDirectory()
	{
		String dir = System.getProperty("snapform.install.dir");
		if (dir == null)
		{
			dir = new File(AppResources.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getParent();
		}
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	static Preferences getPreferences()
	{
		return AppControl.getPreferences();
	}
}
