/*
 * Keeps small named text values for an applet between runs, as cookies would in a browser. The
 * values go through the applet context's named streams, so they live as long as the page or host
 * that runs the applet keeps them; a name that was never set reads as an empty string.
 */
package com.dornetor.theatre3web.internet;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CookieHandler {

	public static void set(Applet applet, String name, String value) throws IOException {
		applet.getAppletContext().setStream(name, new ByteArrayInputStream(value.getBytes("UTF-8")));
	}

	public static String get(Applet applet, String name) throws IOException {
		InputStream in = applet.getAppletContext().getStream(name);
		if (in == null) return "";
		try {
			// The host hands back the same stream, so the value is stored again to stay readable.
			String value = new String(in.readAllBytes(), "UTF-8");
			set(applet, name, value);
			return value;
		} finally {
			in.close();
		}
	}
}
