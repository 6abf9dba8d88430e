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
			p1 = (TextItem)o1;
			p2 = (TextItem)o2;
			
			int startPos1 = p1.getStartPosition();
			int startPos2 = p2.getStartPosition();
			
			int idx1 = p1.getIndex();
			int idx2 = p2.getIndex();
			
			int i1 = p1.getGroupIndex();
			int i2 = p2.getGroupIndex();
			if (i1 < i2)
			{
				return -1;
			}
			else if (i1 > i2)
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
