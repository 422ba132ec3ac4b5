/*
 * Downloads a whole file into memory and exposes it as a byte array or as a new input stream over
 * that array. loadFile must run before getInputStream, because file stays null until then. getFile
 * reads exactly the length the server advertises. It retries after a failure with a two-second
 * pause, throws IOException after five failed tries, and reports the download to LoadInfo as one
 * packet.
 */
package com.dornetor.theatre3web.loading;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * DataFileLoader loader class, use for example with LWOLoader
 */
public class DataFileLoader extends MediaLoader
{
	
	//The loaded file as a byte array
	public byte[] file = null;
	
	
	/**
	 * 
	 * @param comp Component from which the resources are loaded
	 * @param info LoadInfo instance used by all loaders which is used also to count the amount of loaded media packets and subpackets
	 */
	public DataFileLoader(Component comp, LoadInfo info)
	{	
		super(comp, info);
	}
	
	
	/**
	 * Loads a file
	 * @param name The name of the file
	 */		
	public void loadFile(String name) 
	{
		try
		{
			file = getFile(MediaLoader.getMediaURL(name));
		}
		catch(IOException ioe)
		{
			// The checked IOException becomes an unchecked exception whose message names the URL,
			// so callers need no throws clause.
			throw new RuntimeException("IO error while loading " + MediaLoader.getMediaURL(name));
		}
	}
	
	public InputStream getInputStream()
	{
		// Each call wraps the same array in a new stream positioned at the start, so the data can
		// be parsed more than once.
		return new ByteArrayInputStream(file);	
	}

	
    private byte[] getFile(URL url) throws IOException 
    {
        byte[] buffer = (byte[]) null;
        
        info.startPacket(1);

        // To avoid unnecessary problems with download, it is repeated few times
        int tryCount = 0;
        boolean success = false;
        // At most five attempts are made; a successful one ends the loop early.
        while(success == false && tryCount < 5){
	        try {
		        URLConnection connection = url.openConnection();
		        int cl = connection.getContentLength();
		        InputStream in = connection.getInputStream();
		        // The buffer is sized from the Content-Length header; a missing length of -1 makes
		        // this allocation throw, which counts as a failed attempt.
		        buffer = new byte[cl];
		        int read = 0;
		        int check = 0;
		        while (read < cl)
		        {
		        	// in.read returns the number of bytes read, or -1 if the end of the stream is reached.
		          check = in.read(buffer, read, cl - read);
		          if(check == -1) break;
		          read += check;
		        }
		        in.close();
		        
		        // A short download is turned into an exception so that the catch below waits and
		        // retries.
		        if (read != buffer.length) throw new RuntimeException("DataFile loader loaded only " + read + " bytes, it should load " + cl + " bytes.");
		        success = true;
	        } catch (Exception e) {
	        	e.printStackTrace(System.out);
	        	System.out.print("Waiting 2 secs...");
	        	try{ Thread.sleep(2000); }
		        catch(Exception e2){}
	        	System.out.println("Trying again...");
	        }
	        tryCount++;
        }
        
        
        info.endPacket();
        
        if (!success) throw new IOException("DataFile loader gave up on " + url);
        return buffer;
    }
    
}
