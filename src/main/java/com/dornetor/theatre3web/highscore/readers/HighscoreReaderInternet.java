package com.dornetor.theatre3web.highscore.readers;

import com.dornetor.theatre3web.highscore.HighscoreItem;
import com.dornetor.theatre3web.highscore.HighscoreScreen;
import com.dornetor.theatre3web.internet.HttpReader;
import com.dornetor.theatre3web.math.MD5;
import com.dornetor.theatre3web.text.StringTools;

/**
 * Net reader class for stored Highscores.
 * Subclass of HighscoreReader.
 * This handles reading of highscores from the internet.
 * Writing scores performs upload, while reading does download.
 * This is used to read highscores from the web, as the name says.
 * Requires access to the master HighscoreScreen.
 * @see com.dornetor.theatre3web.highscore
 */
public class HighscoreReaderInternet extends HighscoreReader {

	/**
	 * Host name of server to contact.
	 */
	String hostName = "";

	/**
	 * Script path on server.
	 */
	String scriptPath = "";

	/**
	 * Total number of pages on virtual storage.
	 */
	int totalPages = 0;
	
	
	/**
	 * Constructor. This stores scores on the server.
	 * @param master Master HighscoreScreen this is connected to.
	 * @param numResults Number of scores this can store.
	 * @param host Host name to contact for reading/writing scores.
	 * @param path Path to script on server.
	 * @param dateModes Number of date-modes supported. 1 for just one mode.
	 */
	public HighscoreReaderInternet(HighscoreScreen master, int numResults, String host, String path, int dateModes) {
		super(master, numResults, dateModes);
		hostName = host;
		scriptPath = path;
	}


	/**
	 * Fetches data from a server.
	 * @param params Parameters for server.
	 */
	public String fetchData(String params) throws Exception {
		return HttpReader.sendAndReceiveResponse(hostName, scriptPath, params);
	}


	/**
	 * Sends results to a web server.
	 * @param page Page to send.
	 * @param score Result to store to page.
	 * @param customData Custom data to attach to scores.
	 */
	private void sendNetResult(int page, HighscoreItem score, String customData) {
		System.out.println("Sending scores...");

		// Key to get acceptance from server.
		MD5 encrypter = new MD5();

		// Encoded String to send to server.
		String scoreString    = StringTools.encodeForURL(master.formatting.format(score.getScore()));
		String lastNameEncoded  = StringTools.encodeForURL(score.getName());
		String in             = "%ENCRYPTEDNAME%="+lastNameEncoded+"+%ENCRYPTEDSCORE%="+scoreString+"+%ENCRYPTEDPAGE%="+page;

		encrypter.update(in.getBytes());
		String code = StringTools.toHexString(encrypter.digest());
		String func = "a=s&n="+lastNameEncoded+"&s="+scoreString+"&p="+page+"&c="+code;
			
		if (customData!=null) {
			String customEncoded = StringTools.encodeForURL(customData);
			func+="&u="+customEncoded;
		}
			
		System.out.println("Params: "+func);
		String result;
		try { 
			result = fetchData(func);
		} catch (Exception e) {result = "";};
		if (result.indexOf("ok")!=-1)
			System.out.println("Score sent ok!");
		else
			System.out.println("Server responded with \""+result.trim()+"\", score not sent.");
	}


	/**
	 * Load results from server.
	 * @param date Datemode to read.
	 * @param page Page to read.
	 * @return Hiscore string.
	 */
	private String loadNetResults(int date, int page) {
		String hiscoreString = "";
		try { 
			hiscoreString = fetchData("&a=r&d="+date+"&p="+page);
			System.out.println("Scores loaded ok (p="+page+")");
		} catch (Exception e) {
			System.out.println("Could not download scores");
			return makeScoreString(createDefaultScores());
		}
		hiscoreString = StringTools.decodeFromURL(hiscoreString);
		return hiscoreString;
	}

	
	/**
	 * Puts a score.
	 * @param page Page to write to.
	 * @param score Score to put.
	 * @param customData Custom data to put.
	 */
	void _putScore(int page, HighscoreItem score, String customData) {
		sendNetResult(page, score, customData);
	}


	/**
	 * Fetch scores.
	 * @param page Page to read.
	 * @param date Datemode to read.
	 * @return Hiscore string.
	 */
	String _fetchScores(int page, int date) {
		return loadNetResults(date, page);
	}
	
	/**
	 * Get custom list data for a list.
	 * @param page Page to get data from.
	 * @param date Datemode to get data from.
	 * @return Data string.
	 */
	public String getListCustomData(int page, int date) {
		try {
			return StringTools.decodeFromURL(fetchData("&a=lc&p="+page+"&d="+date));
		} catch (Exception e) {
			return null;
		}
	}

	String getCustomData(int page, int date, int item) {
		try {
			return StringTools.decodeFromURL(fetchData("&a=ic&p="+page+"&d="+date+"&i="+item));
		} catch (Exception e) {
			return null;
		}
	}
}
