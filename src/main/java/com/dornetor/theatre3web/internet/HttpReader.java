/*
 * Fetches a text response from an HTTP server and returns it as one string, with each line ending
 * in a newline. sendAndReceiveResponse goes through java.net.URL and picks GET or POST from the
 * shared static method field. It records in networkAvailable whether its last attempt threw.
 * sendAndReceiveResponseOriginal instead speaks HTTP/1.1 over a raw socket, checks the status
 * line, scans the headers for chunked transfer encoding and decodes chunks byte by byte. error
 * logs to standard error and also returns its message, so the socket version hands failures back
 * as ordinary strings.
 */
package com.dornetor.theatre3web.internet;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * HTTP reader static class for reading HTML pages
 */
public class HttpReader {
	
	/**
	 * Values for the shared method field; any value other than METHOD_GET makes
	 * sendAndReceiveResponse send a POST.
	 */
	public static final int METHOD_POST = 1;	// for action attribute
	public static final int METHOD_GET = 2;		// for action attribute
	
	/**
	 * Static and shared, so changing it affects every later call from any caller.
	 */
	public static int method = METHOD_GET;
	
	/**
	 * Set true at the start of each sendAndReceiveResponse call and false when that call throws;
	 * sendAndReceiveResponseOriginal never changes it.
	 */
	public static boolean networkAvailable = true;
	
	private static String error(String msg) {
    	System.err.println(msg);
    	return msg;
    }
	
	/**
	 * Gets a web page to a string. Throws an exception in case of exception, it can be, for example, java.lang.SecurityException because of the security restrictions of Applet
	 */
    public static String sendAndReceiveResponse(String host, String path, String what) throws Exception {
		String result = "";
		networkAvailable = true;
		
		try {
			if(method == METHOD_GET) {
				// The query string what is appended as given, so it must already be URL-encoded;
				// an empty what still leaves a trailing question mark.
				URL net = new URL("http://" + host + "/" + path + "?" + what);
				result = "";
		        BufferedReader in = new BufferedReader(new InputStreamReader(net.openStream()));
		        String str;
		        while ((str = in.readLine()) != null) {
		            // Each line gets a single newline whatever terminator it arrived with, and a
		            // final line without a terminator gains one too.
		            result += str + '\n';
		        }
		        in.close();
			} else {
				URL kohde = new URL("http://" + host + "/" + path);
		        URLConnection con = kohde.openConnection();
		        // setDoOutput must come before getOutputStream; together they turn the request
		        // into a POST with what as its body.
		        con.setDoOutput(true);
		        OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
		        wr.write(what);
		        // Flushing pushes the body out before getInputStream waits for the server's reply.
		        wr.flush();

		        // Get the response
		        BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
		        result = "";
		        String line;
		        while ((line = rd.readLine()) != null) {
		          result += line + '\n';
		        }
		        wr.close();
		        rd.close();
			}
		} catch(Exception e) {
			// The flag is cleared before the exception is rethrown, so callers still see the
			// exception and can also check networkAvailable later.
			networkAvailable = false;
			throw e;
		}
        return result;
    }
	
	/**
	 * Gets a web page to a string. Returns an error message if the response is not OK or the headers end unexpectedly.
	 */
    public static String sendAndReceiveResponseOriginal(String host, String path, String what) throws UnknownHostException, IOException {
        Socket connection = null;

        boolean debug = false;
        int TIMEOUT_DELAY = 15000;
        String result = "";

        DataInputStream input;
        DataOutputStream output;

        // Always connects to port 80, and path is written into the request line as given, so it
        // needs its own leading slash.
        connection = new Socket(host, 80);
        input = new DataInputStream(connection.getInputStream());
        output = new DataOutputStream(connection.getOutputStream());

        // Sends only the Host header, which HTTP/1.1 requires; the connection is left open by
        // default, so the body readers below rely on chunk sizes or available() rather than end of
        // stream.
        output.writeBytes("GET " + path + "?" + what + " HTTP/1.1" + "\r\n" + "Host: " + host + "\r\n\r\n");

        String responseLine = input.readLine();
        // Any status line without the text 200 OK, redirects included, is returned as an error
        // string rather than thrown.
        if (responseLine == null || responseLine.indexOf("200 OK") == -1) {
            connection.close();
            return error("ERROR: " + responseLine);
        }

        boolean headersToProcess = true;
        boolean chunkedEncoding = false;
        // Reads header lines up to the first blank line; only the chunked Transfer-Encoding header
        // is looked for and every other header is discarded.
        while ((responseLine = input.readLine()) != null) {
            if (headersToProcess) {
                if (responseLine.trim().equals("")) {
                    headersToProcess = false;
                    break;
                } else {
                    if (responseLine.toLowerCase().indexOf("transfer-encoding: chunked") != -1) {
                        chunkedEncoding = true;
                    }
                }
            }
        }


        // Still true only when the stream ended before any blank line was read.
        if (headersToProcess) {
            connection.close();
            return error("ERROR: Unexpected end of headers");
        }

        if (chunkedEncoding) { //If the server is using chunked encoding we will need to read the data byte by byte until we reach the end of it.
            int octetsLeft = 0;
            boolean endOfChunks = false;
            byte b[] = new byte[1];
            do {
                if (octetsLeft <= 0) { //If octetsLeft has reached zero or is negative, another block of octets is to be read, the data before these octets is effectively just a block separator - the unimportant line with the hex length.


                    responseLine = input.readLine();
                    // The CRLF after each chunk's data is still unread, so readLine first returns
                    // an empty line and has to read again to reach the next size line.
                    if (responseLine.trim().equals("")) {
                        responseLine = input.readLine();
                    }


                    // Chunk sizes are hexadecimal, so a size line of 1a means 26 data bytes
                    // follow.
                    octetsLeft = Integer.parseInt(responseLine.trim(), 16); //This value tells us how many octets we need to process until the next separator line.


                    if (octetsLeft == 0) { //If the length of an upcoming block is specified as zero, that means we've reached the end of the chunked data.
                        endOfChunks = true;
                    }
                } else { //Now we know how many octets we have left in this block, we need to decrement the counter every time we read one in.
                    b[0] = input.readByte();
                    result += new String(b);
                    octetsLeft--;
                }
            } while (!endOfChunks);


        } else { //If we manage to reach this point, it means we have to read the rest of the file, as the file should have been put into one packet on sending.
            // The loop continues only while bytes are already buffered, so it does not block
            // waiting for the server, which keeps the connection open; the line read last is kept.
            while ((responseLine = input.readLine()) != null) {
                result += (responseLine + "\n");
                if (input.available() == 0) break;
            }
        }


        output.close();
        input.close();
        connection.close();


        return result;
    }
}
