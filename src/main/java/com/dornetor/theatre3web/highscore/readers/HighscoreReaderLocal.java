package com.dornetor.theatre3web.highscore.readers;

import com.dornetor.theatre3web.highscore.HighscoreDateMode;
import com.dornetor.theatre3web.highscore.HighscoreItem;
import com.dornetor.theatre3web.highscore.HighscoreScreen;
import com.dornetor.theatre3web.internet.CookieHandler;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.loading.MediaLoader;

import java.applet.Applet;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Local file reader class for stored Highscores.
 * Subclass of HighscoreReader.
 * This takes care of reading and writing highscore files from OS or browser.
 * If running in applet, it uses cookies to store the files. Otherwise, it just
 * writes a file.
 * HighscoreReader is a low-level (storage-class) & network read/write library.
 * Requires access to the master HighscoreScreen.
 * @see com.dornetor.theatre3web.highscore
 */
public class HighscoreReaderLocal extends HighscoreReader {
	/**
	 * Filename for score file when in offline mode.
	 */
	public static String scoreFile = "hiscores.dat";

	/**
	 * Cookie prefix for when running as an applet.
	 */
	public static String cookiePrefix = "score";

	/**
	 * Score property file. This is read from scoreFile if present, and
	 * stored back to same when running in non-browser mode..
	 */
	Properties scoreStorage = null;

	/**
	 * Default scores property file, created on-the-fly.
	 */
	Properties defaultScores = null;

	/**
	 * Constructor
	 * @param master Master HighscoreScreen this is connected to.
	 * @param numResults Number of scores this can store.
	 * @param dateModes Datemodes supported. 1 for just one mode.
	 */
	public HighscoreReaderLocal(HighscoreScreen master, int numResults, int dateModes) {
		super(master, numResults, dateModes);

		// Create default property set.
		// This will be used to read missing properties.
		defaultScores = createDefaultScoreProperties();
		
		// Read score properties.
		boolean oldResourceMode = MediaLoader.RESOURCE_FILES;
		MediaLoader.RESOURCE_FILES = false;
		scoreStorage = new LoadFactory(master.comp).loadProperties(scoreFile, defaultScores);
		MediaLoader.RESOURCE_FILES = oldResourceMode;
	}

	/**
	 * Creates a default Property set.
	 *
	 * @return Properties in default set.
	 */
	private Properties createDefaultScoreProperties() {
		Properties result = new Properties();
		for (int p=0; p<master.getNumPages(); p++) {
			for (int d=0; d<HighscoreDateMode.numLists(datemode); d++) {
				String s = createDefaultScoreString();
				result.setProperty(makeScorePropertyName(d,p), s);
			}
		}
		return result;
	}

	/**
	 * Makes property names for the scoreStorage/defaultScores files.
	 *
	 * @param dateMode Datemode to create name for.
	 * @param page Page to read.
	 * @return Full score property name.
	 */
	private String makeScorePropertyName(int dateMode, int page) {
		return "score.p"+page+".d"+dateMode;
	}

	/**
	 * Makes cookie names for score lists when running as an applet.
	 *
	 * @param dateMode Datemode to create name for.
	 * @param page Page to read.
	 * @return cookiePrefix followed by the score property name.
	 */
	private String makeScoreCookieName(int dateMode, int page) {
		return cookiePrefix+"."+makeScorePropertyName(dateMode,page);
	}
	
	/**
	 * Makes custom item-data property names for the scoreStorage/defaultScores files.
	 *
	 * @param dateMode Datemode to create name for.
	 * @param page Page to read.
	 * @param item Item to create name for.
	 * @return Full score property name.
	 */
	private String makeCustomItemPropertyName(int dateMode, int page, int item) {
		return "custitem.p"+page+".d"+dateMode+".i"+item;
	}
	
	/**
	 * Makes custom list data property names for the scoreStorage/defaultScores files.
	 *
	 * @param dateMode Datemode to create name for.
	 * @param page Page to read.
	 * @return Full score property name.
	 */
	private String makeCustomListPropertyName(int dateMode, int page) {
		return "custlist.p"+page+".d"+dateMode;
	}
	


	/**
	 * Write score file to local drive or cookie.
	 * This is only writes a DEFAULT set. That is, any old issues are wiped out.
	 * For inserting new scores to a score list, call saveScore().
	 * @param page Page to write to.
	 * @param dateMode Datemode to write scores to.
	 */
	private void writeDefaultScores(int page, int dateMode) {
		writeScoreFile(dateMode, page, createDefaultScores());
	}


	/**
	 * Makes a string of default scores.
	 * @return String with format "amount|name|scorestring|name|scorestring...".
	 */
	private String createDefaultScoreString() {
		return makeScoreString(createDefaultScores());
	}



	/**
	 * Writes a score list.
	 * @param dateMode Datemode to write to.
	 * @param page Page to write to.
	 * @param list List to write.
	 */
	private void writeScoreFile(int dateMode, int page, HighscoreItem[] list) {
		// Make score string.
		String scoreString = makeScoreString(list);

		// Store string to cookie.
		if (master.comp instanceof Applet) {
			try {
				CookieHandler.set((Applet)master.comp, makeScoreCookieName(dateMode,page), scoreString);
				for (int i=0; i<amount; i++) {
					String custName = makeCustomItemPropertyName(dateMode, page, i);
					String cust = scoreStorage.getProperty(custName);
					if (cust!=null)
						CookieHandler.set((Applet)master.comp, custName, cust);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		// Write string to file.
		} else {
			try {
				FileOutputStream fout = new FileOutputStream(scoreFile);
				scoreStorage.setProperty(makeScorePropertyName(dateMode,page), scoreString);
				scoreStorage.store(fout, "scores");
				fout.flush();
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Puts a score to all date lists of a page at once.
	 * @param page Score page to store to.
	 * @param score Score to insert.
	 * @param customData Custom score data to insert.
	 */
	void _putScore(int page, HighscoreItem score, String customData) {
		// Add to all applicable scores.
		for (int dateMode=0; dateMode<HighscoreDateMode.numLists(datemode); dateMode++) {
			// Read eventual results.
			HighscoreItem[] scoresToCompare = getItems(page, dateMode);

			// Attempt to add them on list.
			int customID=0;
			int i=0;
			boolean set = false;
			HighscoreItem[] tempItems = new HighscoreItem[amount];
			String[] custData = new String[amount];

			for (int l=0; l<amount; l++) {
				if (set) {
					tempItems[l] = scoresToCompare[i++];
				} else if (master.order.isBetterThan(score.getScore(), scoresToCompare[i].getScore())) {
					tempItems[i] = score;
					set = true;
					customID=i;
				} else {
					tempItems[l] = scoresToCompare[i++];
				}
			}


			// If the score made the list, store it.
			if (set) {

				// Move custom items.
				for (int l=amount-1; l>customID;l--) {
					String cust = scoreStorage.getProperty(makeCustomItemPropertyName(dateMode, page, l-1));
					
					if (cust!=null) {
						scoreStorage.remove(makeCustomItemPropertyName(dateMode, page, l-1));
						scoreStorage.setProperty(makeCustomItemPropertyName(dateMode, page, l), cust);
					} else
						scoreStorage.remove(makeCustomItemPropertyName(dateMode, page, l));
				}
				// Add new custom item.
				if (customData!=null)
					scoreStorage.setProperty(makeCustomItemPropertyName(dateMode, page, customID), customData);
					
				writeScoreFile(dateMode, page, tempItems);
			}
		}
	}


	/**
	 * Fetch scores.
	 * @param page Page to read.
	 * @param dateMode Datemode to read.
	 * @return Hiscore string.
	 */
	String _fetchScores(int page, int dateMode) {
		String hiscoreString = "";
		if (master.comp instanceof Applet) {
			try {
				hiscoreString = CookieHandler.get((Applet)master.comp, makeScoreCookieName(dateMode,page));
				if (hiscoreString.equals("")) {
					writeDefaultScores(page, dateMode);
					return createDefaultScoreString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return createDefaultScoreString();
			}
		} else {
			try {
				hiscoreString = scoreStorage.getProperty(makeScorePropertyName(dateMode,page));
			} catch (Exception e) {
				e.printStackTrace(System.out);
				return createDefaultScoreString();
			}
		}
		return hiscoreString;
	}

	/**
	 * Get custom list data for a list.
	 * @param page Page to query.
	 * @param dateMode Datemode to query.
	 * @return Custom data.
	 */
	public String getListCustomData(int page, int dateMode) {
		String customString = "";
		if (master.comp instanceof Applet) {
			try {
				customString = CookieHandler.get((Applet)master.comp, makeCustomListPropertyName(dateMode, page));
				if (customString==null)
					customString = "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				customString = scoreStorage.getProperty(makeCustomListPropertyName(dateMode, page));
				if (customString==null)
					customString = "";
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		return customString;
	}


	/**
	 * Get custom item data for an item.
	 * @param page Page to query.
	 * @param dateMode Datemode to query.
	 * @param item Item to query.
	 * @return Custom data.
	 */
	String getCustomData(int page, int dateMode, int item) {
		String customString = "";
		if (master.comp instanceof Applet) {
			try {
				customString = CookieHandler.get((Applet)master.comp, makeCustomItemPropertyName(dateMode, page, item));
				if (customString==null)
					customString = "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				customString = scoreStorage.getProperty(makeCustomItemPropertyName(dateMode, page, item));
				if (customString==null)
					customString = "";
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		return customString;
	}
}
