/*
 * Percent-encodes and decodes strings as UTF-8 bytes, one component at a time or for whole
 * slash-separated paths. Paths are split on "/", each part goes through the component methods, and
 * the parts are rejoined with empty ones dropped.
 */
package com.beltavia.app.tool;

import java.io.ByteArrayOutputStream;
import java.util.BitSet;

public final class UrlEncoder
{
    private static String charsetName = "UTF-8";
    
    /**
     * Indexed by unsigned byte value; set bits mark bytes written unchanged, except space, which
     * is set but still written as "%20".
     */
    private static final BitSet safeChars = new BitSet(256);
        
    
    static 
    {
        // The three ranges are the ASCII lowercase letters, uppercase letters and digits.
        for (int i=97; i<=122; i++) 
        {
        	safeChars.set(i);
        }
        for (int i=65; i<=90; i++) 
        {
        	safeChars.set(i);
        }
        for (int i=48; i<=57; i++) 
        {
        	safeChars.set(i);
        }
        
        safeChars.set(45); // -
        safeChars.set(95); // _
        safeChars.set(46); // .
        safeChars.set(42); // *
        safeChars.set(32); // space
    }    
   

    private static byte[] encodeBytes(BitSet notEncoded, byte[] bytes) 
    {
        if (bytes == null) 
        {
            return null;
        }
        
        if (notEncoded == null) 
        {
            notEncoded = UrlEncoder.safeChars;
        }
        
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int b;
      
        for (int i=0; i<bytes.length; i++) 
        {
            b = bytes[i];
            // Java bytes are signed, so UTF-8 bytes above 127 arrive negative; adding 256 maps -61
            // to 195 so it can index the bit set.
            if (b < 0) 
            {
                b = 256 + b;
            }
            
            if (notEncoded.get(b)) 
            {
                if (b == 32) 
                {
                	buffer.write('%');
                	buffer.write('2');
                	buffer.write('0');
                } 
                else 
                {
                	buffer.write(b);
                }
            } 
            else 
            {
            	// Each other byte becomes %XX in upper-case hex; the UTF-8 bytes of "é", C3 and
            	// A9, come out as "%C3%A9".
            	buffer.write('%');
            	char hex1 = Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16));
            	char hex2 = Character.toUpperCase(Character.forDigit(b & 0xF, 16));
            	buffer.write(hex1);
            	buffer.write(hex2);
            }
        }
        
        return buffer.toByteArray();
    }

    /**
     * Turns "+" into a space and each "%XY" into one byte, passing other bytes through; a "%" with
     * fewer than two following bytes or a non-hex digit throws "Invalid URL encoding".
     */
    private static byte[] decodeBytes(byte[] bytes) throws Exception 
    {
        if (bytes == null) 
        {
            return null;
        }
        
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();        
        
        for (int i=0; i<bytes.length; i++) 
        {
            byte b = bytes[i];
            
            if (b == '+') 
            {
            	buffer.write(' ');
            } 
            else if (b == '%') 
            {
                try 
                {
                	// +1
                    int u = Character.digit((char)bytes[++i], 16);
                    // +2
                    int l = Character.digit((char)bytes[++i], 16); 
                    
                    if (u == -1 || l == -1) 
                    {
                        throw new Exception("Invalid URL encoding");
                    }
                    
                    // For "%41", u is 4 and l is 1, so 4 * 16 + 1 = 65 is written; only the low 8
                    // bits reach the buffer.
                    buffer.write((char) ((u << 4) + l));
                } 
                catch (ArrayIndexOutOfBoundsException e) 
                {
                    throw new Exception("Invalid URL encoding");
                }
            } 
            else 
            {
            	buffer.write(b);
            }
        }
        
        return buffer.toByteArray();
    }    
    
    public static String encodeComponent(String component) throws Exception
    {
    	if (component == null) 
    	{
    		return null;
    	}
    	
    	try 
    	{
    		// Encoded output holds only ASCII, so US-ASCII turns it into a String without loss.
    		return new String(
    			encodeBytes(
    				UrlEncoder.safeChars,
    				component.getBytes(charsetName)),
    				"US-ASCII");
    	} 
    	catch (java.io.UnsupportedEncodingException uee) 
    	{
    		throw new Exception(uee.getMessage());
    	}  
    }    
    
    private static String decodeComponent(String component) throws Exception
    {
    	if (component == null) 
    	{
    		return null;
    	}
    	
    	try 
    	{
    		return new String(
    			decodeBytes(component.getBytes( "US-ASCII" )),	
    			charsetName);
    	} 
    	catch (java.io.UnsupportedEncodingException uee) 
    	{
    		throw new Exception(uee.getMessage());
    	}  
    }    
    
    private static String[] splitPath(String path, boolean needFileSign)
    {
    	String[] arr = null;
    	
    	if (AppUtil.startsWith(path, "file://"))
    	{
    		path = path.substring("file://".length());
    		arr = path.split("/");
    	}
    	else if (!needFileSign)
    	{
    		arr = path.split("/");
    	}

    	return arr;
    }
    
    /**
     * Each non-empty part is written after a "/", so "/a//b/" comes back as "/a/b" and "a/b" gains
     * a leading slash.
     */
    private static String joinPath(String[] arr, boolean needFileSign)
    {
    	StringBuffer sb = new StringBuffer();
    	
    	if (needFileSign)
    	{
    		sb.append("file://");
    	}
 
    	for (int i=0; i < arr.length; i++)
    	{
    		if (AppUtil.isNotEmpty(arr[i]))
    		{
    			sb.append('/');
        		sb.append(arr[i]);
    		}
    		
    	};

    	return sb.toString();
    }
    
    
    public static String encodePath(String path) throws Exception
    {
    	String[] arr = splitPath(path, true);
    	if (arr != null)
    	{
    		for (int i=0; i<arr.length; i++)
        	{
        		arr[i] = encodeComponent(arr[i]);
        	};
        	path = joinPath(arr, true);
    	}
    	
    	return path;
    }
 
    
    public static String decodePath(String path) throws Exception
    {
    	String[] arr = splitPath(path, false);
    	if (arr != null)
    	{
    		for (int i=0; i<arr.length; i++)
        	{
        		arr[i] = decodeComponent(arr[i]);
        	};
        	path = joinPath(arr, false);
    	}
    	
    	return path;
    }    
    
}
