/*
 * Stand-in for the web browser that hosted the game as an applet: it shows an applet class in a
 * frame, gives it the working folder as code and document base, reads applet parameters from
 * -Dapplet.<name> system properties and keeps the browser's named streams in memory. Documents
 * the applet asks to show are only printed. Usage: AppletViewer <applet class> [width height]
 */
package com.dornetor.stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class AppletViewer implements AppletStub, AppletContext {

	private final Applet applet;
	private final URL base;
	private final Map<String, InputStream> streams = new HashMap<>();

	public AppletViewer(Applet applet) throws MalformedURLException {
		this.applet = applet;
		this.base = new File(System.getProperty("user.dir")).toURI().toURL();
		applet.setStub(this);
	}

	public static void main(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		int width = args.length > 2 ? Integer.parseInt(args[1]) : 640;
		int height = args.length > 2 ? Integer.parseInt(args[2]) : 480;
		new AppletViewer(applet);
		Frame frame = new Frame(args[0]);
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		frame.setSize(width + frame.getInsets().left + frame.getInsets().right,
				height + frame.getInsets().top + frame.getInsets().bottom);
		frame.validate();
		applet.init();
		applet.start();
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return System.getProperty("applet." + name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { applet.setSize(width, height); }

	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { Vector<Applet> v = new Vector<>(); v.add(applet); return v.elements(); }
	public void showDocument(URL url) { System.out.println("Show document: " + url); }
	public void showDocument(URL url, String target) { System.out.println("Show document: " + url + " in " + target); }
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) { streams.put(key, stream); }
	public InputStream getStream(String key) { return streams.get(key); }
	public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
}
