/*
 * File chooser filter that lets directories through so the user can navigate, and otherwise
 * accepts files by their .qdf or .qdft ending.
 */
package com.beltavia.app.tool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class SnapformFileFilter extends FileFilter
{
	private String primaryExtension = ".qdf";
	
	private String secondaryExtension = ".qdft";
	

	public SnapformFileFilter(MainController controller) 
	{
		super();
	}
	

    public final boolean accept(File file)
    {
        if (file.isDirectory()) 
        {
            return true;
        }

        String fname = file.getAbsolutePath();
        // Both endings are listed because a name ending in ".qdft" does not end in ".qdf".
        return AppUtil.endsWithAny(
        	fname, 
        	primaryExtension, 
        	secondaryExtension);
    }

  
    public final String getDescription()
    {
        return "Snapform files (" 
        + primaryExtension 
        + "; " 
        + secondaryExtension + ")";
    }
    
}
