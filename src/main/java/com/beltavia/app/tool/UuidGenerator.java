/*
 * Builds a UUID-shaped identifier on construction: the seed joins the local host text, the current
 * time in milliseconds and a SecureRandom long with colons, and its MD5 digest is kept as 32
 * lowercase hex digits. toString upper-cases them and groups them 8-4-4-4-12.
 */
package com.beltavia.app.tool;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class UuidGenerator
{
	private String seed = "";
	
	private String digest = "";
	
	/**
	 * Looked up once when the class loads; if the lookup fails it stays null and the seed starts
	 * with "null".
	 */
	private static String hostName;
	
	private static SecureRandom random = new SecureRandom();
	
	
	static 
	{
		try 
		{
			InetAddress addr = InetAddress.getLocalHost(); 
			hostName = addr.toString();
		} 
		catch (UnknownHostException e) 
		{
			e.printStackTrace();
		}
	}
	
	
	public UuidGenerator()
	{
		generate();
	}
	
	
	private void generate()
	{
		int octet;
		long time = 0;
		long randomLong = 0;
		MessageDigest md5 = null;
		StringBuffer buff = new StringBuffer();
		
		try 
		{
			md5 = MessageDigest.getInstance("MD5");
		} 
		catch (NoSuchAlgorithmException e) 
		{
			System.out.println("Error: " + e);
		}
		
		try 
		{
			time =  System.currentTimeMillis();
			randomLong = random.nextLong();
			buff.append(hostName);
			buff.append(":");
			buff.append(Long.toString(time));
			buff.append(":");
			buff.append(Long.toString(randomLong)); 
			seed = buff.toString();
			if(md5 == null)
			{
				throw new NullPointerException("MD5 message digest is null");
			}
			
			md5.update(seed.getBytes());
			byte digestBytes[] = md5.digest();
			StringBuffer hexValue = new StringBuffer();
			
			for(int i = 0; i < digestBytes.length; i++)
			{
				octet = digestBytes[i] & 0xff;
				
				// Pads small octets so each byte gives two hex characters: 0x0A becomes "0a", not
				// "a".
				if(octet < 16)
				{
					hexValue.append('0');
				}
				
				hexValue.append(Integer.toHexString(octet));
			}
			
			digest = hexValue.toString();
		} 
		catch (Exception e) 
		{
			System.out.println("Error:" + e);
		}
	}
	
	
	public final String toString()
	{
		String str = digest.toUpperCase();
		StringBuffer uuid = new StringBuffer();
	    // Cuts at 8, 12, 16 and 20 give groups of 8, 4, 4, 4 and 12 characters.
	    uuid.append(str.substring(0, 8)); 
		uuid.append("-"); 
		uuid.append(str.substring(8, 12)); 
		uuid.append("-"); 
		uuid.append(str.substring(12, 16)); 
		uuid.append("-"); 
		uuid.append(str.substring(16, 20)); 
		uuid.append("-"); 
		uuid.append(str.substring(20)); 
		return uuid.toString();
	}

}
