/*
 * Stand-in for the hiscore script on the game's web server (scoreserver.php), which the engine's
 * HttpReader, HighscoreReaderInternet, hiscorelegacy.ScoreServer and Results.sendResults talk to.
 * It answers plain HTTP on this machine only and keeps the scores in memory while it runs:
 * - a=s (n, s, p, c, u): saves a score when c is the MD5 of the values as the client hashes them
 *   (with the page for HighscoreReaderInternet, without it for ScoreServer) and answers "ok";
 * - a=r (d, p): one list of the page as "size|name|score|..."; no a: ScoreServer's daily and
 *   all-time rows; a=t: ScoreServer's all-time and daily game counts; a=ic, a=lc: custom data;
 * - item_1.., item_total, check: a result of Results.sendResults, checked with the secret.
 * Settings (key=value arguments): port, script, size (list length), order (desc or asc),
 * datemode (1 all time, 2 daily and all time, 3 daily, weekly and monthly) and secret.
 */
package com.dornetor.stubs;

import com.dornetor.theatre3web.highscore.HighscoreScreen;
import com.dornetor.theatre3web.highscore.order.HiscoreOrder;
import com.dornetor.theatre3web.highscore.order.HiscoreOrderAsc;
import com.dornetor.theatre3web.highscore.order.HiscoreOrderDesc;
import com.dornetor.theatre3web.text.StringTools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ScoreWebServer {

	static final long DAY = 24L * 60 * 60 * 1000;
	static final String LEGACY_LIST = "legacy";

	static class Entry {
		String name, score, custom;
		float value;
		long time;
	}

	private final Properties settings = new Properties();
	private final Map<String, List<Entry>> lists = new HashMap<>();
	private final List<String> results = new ArrayList<>();
	private final ServerSocket socket;
	private final int size;
	private final boolean ascending;
	private final long[] dateWindows;

	public ScoreWebServer(String... args) throws Exception {
		for (String arg : args) settings.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		socket = new ServerSocket(Integer.parseInt(settings.getProperty("port", "8080")), 50, InetAddress.getLoopbackAddress());
		size = Integer.parseInt(settings.getProperty("size", "20"));
		ascending = settings.getProperty("order", "desc").equals("asc");
		String datemode = settings.getProperty("datemode", "2");
		dateWindows = datemode.equals("1") ? new long[] { Long.MAX_VALUE }
				: datemode.equals("3") ? new long[] { DAY, 7 * DAY, 30 * DAY } : new long[] { DAY, Long.MAX_VALUE };
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public static void main(String[] args) throws Exception {
		ScoreWebServer server = new ScoreWebServer(args);
		System.out.println("Score server at localhost:" + server.getPort() + "/" + server.settings.getProperty("script", "scoreserver.php"));
		server.run();
	}

	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				serve(client);
			} catch (Exception e) {
				if (!socket.isClosed()) e.printStackTrace();
			}
		}
	}

	public void close() throws Exception {
		socket.close();
	}

	private void serve(Socket client) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
		String[] request = in.readLine().split(" ");
		int length = 0;
		for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
			if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
		}
		char[] body = new char[length];
		for (int read = 0; read < length; ) read += in.read(body, read, length - read);
		String target = request[1];
		String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
		String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
		String reply;
		int status = 200;
		if (!path.replaceAll("^/+", "").equals(settings.getProperty("script", "scoreserver.php").replaceAll("^/+", ""))) {
			status = 404;
			reply = "no such script: " + path;
		} else {
			reply = answer(parameters(request[0].equals("POST") ? new String(body) : query));
		}
		byte[] bytes = reply.getBytes("ISO-8859-1");
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: text/plain\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(bytes);
		out.flush();
	}

	/** The raw values as sent: the check values are computed over the encoded forms. */
	private static Map<String, String> parameters(String query) {
		Map<String, String> result = new HashMap<>();
		for (String pair : query.split("&")) {
			if (pair.contains("=")) result.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		return result;
	}

	synchronized String answer(Map<String, String> params) throws Exception {
		String action = params.getOrDefault("a", "");
		String page = params.getOrDefault("p", "");
		if (params.containsKey("check")) return result(params);
		switch (action) {
		case "s":
			return save(params);
		case "r":
			return listString(page, dateWindows[Integer.parseInt(params.get("d"))]);
		case "t":
			return savedWithin(LEGACY_LIST, Long.MAX_VALUE).size() + "\n" + savedWithin(LEGACY_LIST, DAY).size() + "\n";
		case "ic":
			List<Entry> list = best(page, dateWindows[Integer.parseInt(params.get("d"))]);
			int item = Integer.parseInt(params.get("i"));
			return item < list.size() && list.get(item).custom != null ? StringTools.encodeForURL(list.get(item).custom) : "";
		case "lc":
			return "";
		default:
			return listString(LEGACY_LIST, DAY) + "\n" + listString(LEGACY_LIST, Long.MAX_VALUE) + "\n";
		}
	}

	private String save(Map<String, String> params) throws Exception {
		String name = params.getOrDefault("n", ""), score = params.getOrDefault("s", ""), page = params.getOrDefault("p", "");
		String in = "%ENCRYPTEDNAME%=" + name + "+%ENCRYPTEDSCORE%=" + score;
		String list;
		if (md5(in + "+%ENCRYPTEDPAGE%=" + page).equals(params.get("c"))) list = page;
		else if (md5(in).equals(params.get("c"))) list = LEGACY_LIST;
		else return "refused: wrong check value";
		Entry entry = new Entry();
		entry.name = StringTools.decodeFromURL(name);
		entry.score = StringTools.decodeFromURL(score);
		entry.value = Float.parseFloat(entry.score);
		entry.custom = params.containsKey("u") ? StringTools.decodeFromURL(params.get("u")) : null;
		entry.time = System.currentTimeMillis();
		lists.computeIfAbsent(list, k -> new ArrayList<>()).add(entry);
		return "ok";
	}

	private String result(Map<String, String> params) throws Exception {
		String check = params.getOrDefault("item_total", "");
		String line = check;
		for (int i = 1; params.containsKey("item_" + i); i++) {
			check += params.get("item_" + i);
			line += "|" + params.get("item_" + i);
		}
		if (!md5(check + settings.getProperty("secret", "")).equals(params.get("check"))) return "refused: wrong check value";
		results.add(line);
		return "ok\n" + String.join("\n", results) + "\n";
	}

	private static String md5(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
	}

	/** The scores saved to the list within the window, in the order they came. */
	private List<Entry> savedWithin(String list, long window) {
		List<Entry> result = new ArrayList<>();
		for (Entry entry : lists.getOrDefault(list, new ArrayList<>())) {
			if (System.currentTimeMillis() - entry.time < window) result.add(entry);
		}
		return result;
	}

	/** The best of the scores saved within the window and the client's default scores. */
	private List<Entry> best(String list, long window) {
		List<Entry> result = savedWithin(list, window);
		HiscoreOrder order = ascending ? new HiscoreOrderAsc() : new HiscoreOrderDesc();
		for (float value : order.defaultValues(size)) {
			Entry entry = new Entry();
			entry.name = HighscoreScreen.defaultName;
			entry.value = value;
			entry.score = value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
			result.add(entry);
		}
		result.sort((a, b) -> ascending ? Float.compare(a.value, b.value) : Float.compare(b.value, a.value));
		return result.subList(0, size);
	}

	private String listString(String list, long window) {
		String result = size + "|";
		for (Entry entry : best(list, window)) {
			result += StringTools.encodeForURL(entry.name) + "|" + entry.score + "|";
		}
		return result;
	}
}
