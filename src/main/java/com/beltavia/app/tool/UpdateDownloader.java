/*
 * Background thread that downloads an update archive to a temp file, unpacks each entry under the
 * install directory as a ".new" file, records the new and old paths in preferences, and deletes
 * the temp file. The constructor creates the temp file and run does the rest, with a busy
 * indicator, a progress monitor and message boxes for each outcome. Download and unpacking share
 * one ProgressMonitor whose maximum is the content length plus 4.
 */
package com.beltavia.app.tool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URLConnection;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;

import unnamed.BusyIndicator;

final class UpdateDownloader extends Thread
{
    private static byte[] buffer = new byte[1024];
    
    private String url;
    
    private String tempPrefix = "update";
    
    private File tempFile;
    

    protected UpdateDownloader(String url)
    {
    	this.url = url;
    	
        try
        {
           // A null suffix gives a name ending in ".tmp"; if creation fails tempFile stays null
           // and run only reports "Failed".
           tempFile = File.createTempFile(tempPrefix, null);
        }
        catch(IOException e)
        {
           ;
        }
    }
 
    public final void run()
    {
        FileOutputStream fos = null;
        ProgressMonitorInputStream input = null;
        
        if (tempFile != null)	
        {
        	// Narrower IOException subclasses are caught before IOException so each gets its own
        	// message; failures while unpacking arrive wrapped as IOException and show "Failed".
        	try 
        	{
    			BusyIndicator.start(false);
    			
    			int total;
    			InputStream inputStream = null;
    			URLConnection urlConnection = null;
    			boolean success = true;
    			
    			// FileNotFoundException, which HTTP connections raise for a missing resource, is
    			// shown as "NotReady"; any other opening failure is shown as "BadNetwork" and
    			// skips the download.
    			try
    			{
    				urlConnection = AppState.openConnection(url);
    				inputStream = urlConnection.getInputStream();
    			}
    			catch (FileNotFoundException e)
    			{
    				String msg = AppResources.getString("NotReady");
    				MessageBox.show(msg, 0, true);
    				success = false;
    			}
    			catch (Exception e)
    			{
    				String msg = AppResources.getString("BadNetwork");
    				MessageBox.show(msg, 0, true);
    				success = false;
    			}
    	   
    			if (success)
    			{
    	        	input = new ProgressMonitorInputStream(
    	                    AppControl.getMainFrame(), 
    	                    AppResources.getString("Downloading"), 
    	                    inputStream);
    	        	
    	        	
    	        	ProgressMonitor progressMonitor = input.getProgressMonitor();
    	        	total = urlConnection.getContentLength();
    	        	
    	        	
    	        	// Popup delays of 10 ms make the monitor appear even for short downloads.
    	        	progressMonitor.setMillisToDecideToPopup(10);
    	        	progressMonitor.setMillisToPopup(10);
    	        	// getContentLength returns -1 when the length is unknown, which makes the
    	        	// maximum 3.
    	        	progressMonitor.setMaximum(total + 4);
    	        	
    	        	BufferedInputStream bis = new BufferedInputStream(input);
    	        	fos = new FileOutputStream(tempFile);
    	        	
    	        	int c;
    	        	
    	        	// Reading through bis advances the monitor; pressing Cancel makes the read
    	        	// throw InterruptedIOException, which ends the run as "Canceled".
    	        	while((c = bis.read(buffer)) != -1)
    	        	{
    	        	   fos.write(buffer, 0, c);
    	        	}
    	        	
    	        	extractArchive(progressMonitor, total);
    	        	
    	        	String msg = AppResources.getString("DownloadOK");
    	        	msg = msg.replaceAll("%", "Snapform Viewer");
    	        	msg += "\n";
    				MessageBox.show(msg, 1, true);
    			}
        	}
            catch(MalformedURLException e)
            {
               System.err.println("Bad URL " + e);
            }
            catch(FileNotFoundException e)
            {
            	String msg = AppResources.getString("NotReady");
				MessageBox.show(msg, 0, true);
            }
            catch(SocketException e)
            {
            	String msg = AppResources.getString("BadNetwork");
				MessageBox.show(msg, 0, true);
            }
            catch(InterruptedIOException e)
            {
               System.err.println("Canceled");
            }
            catch(IOException e)
            {
               System.err.println("I/O Exception " + e);
               String msg = AppResources.getString("Failed");
               MessageBox.show(msg, 0, true);
            }
            finally
            {
                // Streams are closed and the temp file deleted whether or not the download worked;
                // unpacked ".new" files stay.
                try 
                {
                   if(fos != null) 
                   {
                	   fos.close();
                   }
                   if(input != null) 
                   {
                	   input.close();
                   }
                   if (tempFile.exists()) 
                   {
                	   tempFile.delete();
                   }
                } 
                catch(IOException e) 
                {
                	;
                }
                
                BusyIndicator.stop(false);
            }
        }
        else
        {
            String msg = AppResources.getString("Failed");
            MessageBox.show(msg, 0, true);
        }
    }

    /**
     * Reads tempFile as a zip and writes each entry under the install directory, refusing any
     * entry whose canonical path falls outside it. Progress starts at jobSize and rises by one per
     * entry; the final call sets twice jobSize, which reaches the maximum and closes the monitor,
     * e.g. length 1000 gives maximum 1004, entries at 1000, 1001 and so on, then 2000. Failures
     * are printed and rethrown as IOException, and the zip stream is closed in every case.
     */
    private void extractArchive(ProgressMonitor progressMonitor, int jobSize) throws FileNotFoundException, IOException
    {
        BufferedInputStream bufIs = new BufferedInputStream(
                new FileInputStream(tempFile));
        
        ZipInputStream zipInStream = new ZipInputStream(bufIs);
        ZipEntry zipEntry;
        
        try 
        {
            String installDirectory = AppResources.getInstallDirectory();
            
            while ((zipEntry = zipInStream.getNextEntry()) != null) 
            {
                String outputNamePath = installDirectory + zipEntry.getName();
                
                if (!isInsideDirectory(installDirectory, outputNamePath))
                {
                    throw new IOException("Entry is outside of the install directory: " + zipEntry.getName());
                }
                
                writeEntry(
                		zipInStream, 
                		outputNamePath);
                progressMonitor.setProgress(jobSize++);
            }
            
            // End of while loop.
            progressMonitor.setProgress(jobSize<<1);
        } 
        catch (Exception e) 
        {
        	System.err.println("File exception " + e.getMessage());
        	throw new IOException("File exception " + e.getMessage(), e);
        }
        finally
        {
            zipInStream.close();
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparing; the added separator keeps
     * "/opt/app2/x" from counting as inside "/opt/app".
     */
    private static boolean isInsideDirectory(String baseDir, String path) throws IOException
    {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        
        if (!base.endsWith(File.separator))
        {
            base += File.separator;
        }
        
        return target.startsWith(base);
    }

    /**
     * Writes the current zip entry to outputNamePath plus ".new", leaving any file at
     * outputNamePath untouched, then stores the new and old paths under NEW_JAR and OLD_JAR. Each
     * entry overwrites both keys, so after unpacking they name the last entry; failures to store
     * are ignored.
     */
    private static void writeEntry(ZipInputStream zipInStream, String outputNamePath) throws IOException
    {
    	File fileNew = new File(outputNamePath + ".new");
        String path = fileNew.getAbsolutePath();
        FileOutputStream fos = new FileOutputStream(path);
        int c;
        
        try
        {
            while ((c = zipInStream.read(buffer)) != -1) 
            {
                fos.write(buffer, 0, c);
            }
            
            fos.flush();
        }
        finally
        {
            fos.close();
        }
        
        Preferences prefs = AppResources.getPreferences();
        
        try 
        {
        	prefs.put("NEW_JAR", fileNew.getAbsolutePath());
            prefs.put("OLD_JAR",new File(outputNamePath).getAbsolutePath());
        }
        catch (Exception e) 
        {
            ;// Nothing to be done
        }
    }

}
