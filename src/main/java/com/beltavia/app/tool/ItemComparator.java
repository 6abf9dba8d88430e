/*
 * Orders TextItem objects by line number, then group index, then index, then start position; items
 * equal in all four compare as 0.
 */
package com.beltavia.app.tool;

import java.util.Comparator;

import unnamed.TextItem;

public class ItemComparator implements Comparator 
{
	public int compare(Object o1, Object o2) 
	{
		TextItem p1 = (TextItem)o1;
		TextItem p2 = (TextItem)o2;
		
		int lineNo1 = p1.getLineNumber();
		int lineNo2 = p2.getLineNumber();
		
		if (lineNo1 < lineNo2)
		{
			return -1;
		}
		else if (lineNo1 > lineNo2)
		{
			return 1;
		}
		else
		{
			int startPos1 = p1.getStartPosition();
			int startPos2 = p2.getStartPosition();
			
			int idx1 = p1.getIndex();
			int idx2 = p2.getIndex();
			
			int group1 = p1.getGroupIndex();
			int group2 = p2.getGroupIndex();
			if (group1 < group2)
			{
				return -1;
			}
			else if (group1 > group2)
			{
				return 1;
			}
			
			if (idx1 < idx2)
			{
				return -1;
			}
			else if (idx1 > idx2)
			{
				return 1;
			}

			if (startPos1 < startPos2)
				return -1;
			else if	(startPos1 > startPos2)
				return 1;
		}
		
		return 0;
	}
}
