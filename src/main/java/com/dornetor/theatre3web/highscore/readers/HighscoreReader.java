package com.dornetor.theatre3web.highscore.readers;

import com.dornetor.theatre3web.highscore.HighscoreDateMode;
import com.dornetor.theatre3web.highscore.HighscoreItem;
import com.dornetor.theatre3web.highscore.HighscoreScreen;
import com.dornetor.theatre3web.text.StringTools;

/**
 * Abstract reader class for stored Highscores.
 * This works as the storage medium interface for HighscoreScreen.
 * This is used to store and read highscores from web or from local
 * storage. Requires access to the master HighscoreScreen.
 * @see com.dornetor.theatre3web.highscore
 */
public abstract class HighscoreReader {
	
	/**
	 * Master HighscoreScreen this is connected to.
	 */
	HighscoreScreen master = null;

	/**
	 * Amount of scores fetched/stored.
	 */
	int amount = 0;
	
	/**
	 * Number of date-modes supported.
	 */
	int datemode = 0;

	/**
	 * Fetch scores. This is package-internal.
	 * @param page Page to read.
	 * @param date Datemode to read.
	 */
	abstract String _fetchScores(int page, int date);
	
	/**
	 * Put a score.
	 * @param page Page to write to.
	 * @param score Score to put.
	 * @param customData Custom data to put.
	 */
	abstract void _putScore(int page, HighscoreItem score, String customData);

	/**
	 * Get custom item data for an item.
	 * @param page Page to read.
	 * @param date Datemode to read.
	 * @param item Item to read.
	 * @return Custom data.
	 */
	abstract String getCustomData(int page, int date, int item);

	/**
	 * Get custom list data for the list.
	 * @param page Page to read.
	 * @param date Datemode to read.
	 * @return Custom list data.
	 */
	abstract public String getListCustomData(int page, int date);
	
	

	/**
	 * Constructor. This takes care of nothing.
	 * @param master Master HighscoreScreen this is connected to.
	 * @param numResults Number of scores this can store.
	 * @param dateModes Number of date-modes supported. 1 for no date-modes.
	 */
	public HighscoreReader(HighscoreScreen master, int numResults, int dateModes) {
		this.master = master;
		this.amount = numResults;
		this.datemode = dateModes;
	}


	/**
	 * Checks if a score fits on a page.
	 * @param pages Pages to check.
	 * @param score Score to check.
	 */
	public boolean fitsOnList(int[] pages, float score) {
		boolean fitsInOne = false;
		boolean fitsInAny = false;
		for (int i=0;i<pages.length;i++) {
			// Read eventual results.
			HighscoreItem[] scoresToCompare = getItems(pages[i], HighscoreDateMode.getRootList(datemode));
			// A list that cannot be read takes no score.
			if (scoresToCompare == null)
				continue;
			// Attempt to add them on list.
			fitsInOne = master.order.isBetterThan(score, scoresToCompare[scoresToCompare.length-1].getScore());
			if (fitsInOne)
				fitsInAny=true;
		}
		return fitsInAny;
	}


	/**
	 * Saves a single score to a list.
	 * This takes care to fetch scores from all applicable modes of said list.
	 * @param pages Score pages to store to.
	 * @param score Score to save.
	 * @param name Name to save with the score.
	 * @param customData Custom data to store with the score.
	 */
	public void saveScore(int[] pages, float score, String name, String customData) {
		master.startReaderUpdater(false);
		for (int i=0;i<pages.length;i++) {
			_putScore(pages[i], new HighscoreItem(name, score), customData);
		}
		master.stopReaderUpdater();
	}


	/**
	 * Returns array of visible highscores.
	 * @param page Page to scan.
	 * @param date Datemode to scan.
	 */
	public HighscoreItem[] getItems(int page, int date) {
		master.startReaderUpdater(true);
		String scorestring = getCachedScores(page, date);
		master.stopReaderUpdater();
		
		if (scorestring.length()<3)
			return null;
		
		// score string format: "amount|nxt name|nxt score|nxt name|nxt score..."
		try {
			String[] tokens = StringTools.splitString(scorestring, '|');

			// [0] is amount of items in score list.
			int amount = Integer.parseInt(tokens[0]);
			if (amount!=this.amount)
				throw new Exception("Invalid hiscore amount");

			// Extract names & scores.
			int idx=1;
			HighscoreItem[] result = new HighscoreItem[amount];
			for (int i=0;i<amount;i++) {
				String name = tokens[idx++];
				float score = Float.parseFloat(tokens[idx++]);
				result[i] = new HighscoreItem(name.trim(), score);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	private String[][] cachedScores = null;

	/**
	 * Caches scores from fetchScores().
	 */
	private void cacheScores(int page, int date) {
		String scores = _fetchScores(page, date);
		if (scores==null) {
			throw new NullPointerException();
		}
		cachedScores[date][page] = scores;
	}

	/**
	 * Reads cached scores back from cache, after caching them if necessary.
	 * @param page Page to read.
	 * @param date Datemode to read.
	 * @return Score string read.
	 */
	private String getCachedScores(int page, int date) {
		if (cachedScores==null)
			cachedScores = new String[HighscoreDateMode.numLists(datemode)][master.getNumPages()];
		if (cachedScores[date][page]==null) {
			cacheScores(page, date);
		}
		return cachedScores[date][page];
	}

	/**
	 * Flushes cached scores.
	 * If next request is from cache, find them on disk/web again.
	 */
	public void flushCache() {
		cachedScores=null;
	}


	/**
	 * Makes the string representation of a set of highscores.
	 * @param list Hiscore list to make into string.
	 * @return List as string.
	 */
	protected String makeScoreString(HighscoreItem[] list) {		
		// Make score string.
		String ret="";
		ret += amount+"|";
		for (int i=0;i<amount;i++) {
			ret += list[i].getName()+'|';
			ret += master.formatting.format(list[i].getScore())+'|';
		}
		return ret;
	}


	/**
	 * Creates a set of default hiscores for a NEW list.
	 * @return Array of new hiscores.
	 */
	protected HighscoreItem[] createDefaultScores() {
		HighscoreItem[] result = new HighscoreItem[amount];
		float[] defaultScores = master.order.defaultValues(amount);
		for (int i=0;i<amount;i++) {
			float score = defaultScores[i];
			result[i] = new HighscoreItem(HighscoreScreen.defaultName, score);
		}
		return result;
	}
}
