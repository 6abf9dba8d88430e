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
		int ltr;
		long lgr1 = 0;
		long lgr2 = 0;
		MessageDigest mdgB = null;
		StringBuffer buff = new StringBuffer();
		
		try 
		{
			mdgB = MessageDigest.getInstance("MD5");
		} 
		catch (NoSuchAlgorithmException e) 
		{
			System.out.println("Error: " + e);
		}
		
		try 
		{
			lgr1 =  System.currentTimeMillis();
			lgr2 = random.nextLong();
			buff.append(hostName);
			buff.append(":");
			buff.append(Long.toString(lgr1));
			buff.append(":");
			buff.append(Long.toString(lgr2)); 
			seed = buff.toString();
			if(mdgB == null)
			{
				throw new NullPointerException("MD5 message digest is null");
			}
			
			mdgB.update(seed.getBytes());
			byte digB[] = mdgB.digest();
			StringBuffer hexValue = new StringBuffer();
			
			for(int i = 0; i < digB.length; i++)
			{
				ltr = digB[i] & 0xff;
				
				if(ltr < 16)
				{
					hexValue.append('0');
				}
				
				hexValue.append(Integer.toHexString(ltr));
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
