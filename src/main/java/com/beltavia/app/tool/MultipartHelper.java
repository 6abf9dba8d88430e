/*
 * Writes a multipart/form-data body onto a caller's stream and offers static helpers to open a
 * POST connection, a URL in a browser, or a file with the system handler. Callers write one or
 * more parts with writeFilePart, each introduced by "--" and the boundary, then call close once to
 * add the closing boundary and close the stream.
 */
package com.beltavia.app.tool;

import com.jgoodies.common.base.SystemUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class MultipartHelper 
{
    /**
     * writeBytes keeps only the low byte of each char, so the boundary and MIME type must be plain
     * ASCII to arrive intact; only the disposition line is encoded as UTF-8.
     */
    private DataOutputStream out = null;
    private String boundary = null;

       
    public MultipartHelper(OutputStream os, String boundary) 
    {
        if (os == null) 
        {
        	throw new IllegalArgumentException( "Output stream is required." );
        }
        
        if (boundary == null || boundary.length() == 0) 
        {
        	throw new IllegalArgumentException( "Boundary stream is required." );
        }
        
        out = new DataOutputStream(os);
        this.boundary = boundary;
    }
    

    public final void writeFilePart(
    	String fieldName, 
    	String mimeType, 
    	String fileName, 
    	InputStream is) throws IOException 
    {
        if (is == null) 
        {
        	throw new IllegalArgumentException("Input stream cannot be null.");
        }
        
        if (fileName == null || fileName.length() == 0) 
        {
        	throw new IllegalArgumentException("File name cannot be null or empty.");
        }
        
        out.writeBytes("--");
        out.writeBytes(boundary);
        out.writeBytes("\r\n");
        
        // The disposition header is written as UTF-8 bytes so that the file name keeps its characters
        String disposition = "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"";
        byte[] dispositionBytes = disposition.getBytes("utf-8");
        out.write(dispositionBytes, 0, dispositionBytes.length);            
        out.writeBytes("\r\n");
        
        if (mimeType != null) 
        {
        	out.writeBytes("Content-Type: " + mimeType + "; charset=utf-8");
        	out.writeBytes("\r\n");
        }
        
        out.writeBytes("\r\n");
        
        // Copies in 1024-byte chunks until read returns -1; a 2500-byte file goes out as 1024,
        // 1024 and 452 bytes.
        byte[] buff = new byte[1024];
        int i = 0;
        
        while ((i = is.read(buff, 0, buff.length)) != -1) 
        {
        	out.write(buff, 0, i);
        }
        
        // The caller's input stream is closed here after copying; a failing close is ignored
        // because every byte is already written.
        try 
        {
        	is.close();
        }
        catch (Exception e) 
        {
        	;
        }
        
        out.writeBytes("\r\n");
        out.flush();
    }
    
    
    /**
     * Must be the last call: the closing "--boundary--" line ends the body and the wrapped stream
     * is closed, so no part can follow.
     */
    public final void close() throws IOException 
    {
        out.writeBytes("--");
        out.writeBytes(boundary);
        out.writeBytes("--");
        out.writeBytes("\r\n");
        out.flush();
        out.close();
    }    
    
 
    /**
     * Opens url through AppState and prepares it for a POST with a body; writing the body and
     * reading the reply are left to the caller.
     */
    public static URLConnection openPostConnection(String url) throws IOException 
    {
        URLConnection conn = AppState.openConnection(url);
        
        // HTTPS connections get a socket factory from a TLS context built here before switching to
        // POST; plain HTTP just switches, and other connection types keep their method.
        if (conn instanceof HttpsURLConnection)
        {
        	SSLContext ctx = null;
        	SSLSocketFactory factory = null;
        	
        	try 
        	{
        		ctx = SSLContext.getInstance("TLS");
        	} 
        	catch (NoSuchAlgorithmException ex) 
        	{
        		ex.printStackTrace();
        	}
        	
        	CustomTrustManager[] tm = {new CustomTrustManager()};
        	
        	try 
        	{
        		ctx.init(   
        			null, 
        	        tm, 
        	        null);
        	} 
        	catch (KeyManagementException ex) 
        	{
        		ex.printStackTrace();
        	}
        	
        	factory = ctx.getSocketFactory();
        	((HttpsURLConnection)conn).setSSLSocketFactory(factory);
        	((HttpsURLConnection)conn).setRequestMethod("POST");
        	
        }
        else if (conn instanceof HttpURLConnection)
        {
            ((HttpURLConnection)conn).setRequestMethod("POST");
        }
        
        // Both directions are enabled because a body is sent and a reply read; setDefaultUseCaches
        // also changes the default for connections opened later.
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setDefaultUseCaches(false);
        return conn;
    }
    
    
    /**
     * Leaves stream and boundary unset; writeFilePart and close need the two-argument constructor.
     */
    public MultipartHelper()
    {
    }
    
    
    public static void openInBrowser( String url ) 
    {
    	String cmd = null;
        
		try 
		{
			if ( !url.toLowerCase().startsWith( "http://" ) && !url.toLowerCase().startsWith( "https://" ) ) 
			{
				url = "http://" + url;
			}
			
			if ( SystemUtils.IS_OS_WINDOWS ) 
			{
				// cmd only feeds the error message; exec gets an argument array so the URL stays
				// one argument.
				cmd = ( "rundll32 url.dll,FileProtocolHandler " + url );
				Runtime.getRuntime().exec( new String[] { "rundll32", "url.dll,FileProtocolHandler", url } );
			} 
			else if ( SystemUtils.IS_OS_MAC ) 
			{
				cmd = ( "open " + url );
				Runtime.getRuntime().exec( new String[] { "open", url } );
			} 
			else // assume Unix or Linux
			{
				final String[] browsers = { "firefox", "mozilla", "opera", "epiphany", "netscape", "konqueror" };
				String browser = null;
				
				// Stops at the first name for which which exits with 0; if none does, nothing is
				// started and nothing is reported.
				for ( int i = 0; i < browsers.length && browser == null; i++ )
				{
					try 
					{
						if ( Runtime.getRuntime().exec(
								new String[] { "which", browsers[i] } ).waitFor() == 0 ) 
									{
							browser = browsers[i];
						}
					} 
					catch ( InterruptedException ie ) 
					{
						;
					}
				}
				
				if ( browser != null ) 
				{
					Runtime.getRuntime().exec( new String[] { browser, url } );
				}
			}
			
		} 
		catch ( IOException ioe ) 
		{
			System.err.println( "Could not invoke browser, command=" + cmd );
			System.err.println( "Caught: " + ioe );
		}
	}
    
    
	public static void openFile( String fileName )
	{
		String[] cmd;
		
		try
		{
	        // Only Windows and Mac are handled; elsewhere the method returns without opening
	        // anything, and any Throwable is only printed.
	        if (SystemUtils.IS_OS_WINDOWS) // Windows
	        {          
	        	cmd = new String[3];
		        cmd[0] = "rundll32";
		        cmd[1] = "url.dll,FileProtocolHandler";
		        cmd[2] = fileName;
		        
		        Runtime.getRuntime().exec(cmd);
	        } 
	        else if (SystemUtils.IS_OS_MAC) // Mac OS
		    {
		        cmd = new String[2];
		        cmd[0] = "open";
		        cmd[1] = fileName;
		        Runtime.getRuntime().exec(cmd);
		    }
	        
		}
		catch (Throwable th) 
		{
			System.err.println("Could not open a file. Name: '" + fileName + "'");
			System.err.println("Caught: " + th);
		}
	}    
	
}
