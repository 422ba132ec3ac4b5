package com.dornetor.theatre3web.highscore.readers;

import com.dornetor.theatre3web.highscore.HighscoreItem;
import com.dornetor.theatre3web.highscore.HighscoreScreen;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Multiple reader highscore impelementation.
 * This wraps around an arbitrary number of highscore readers,
 * of which one is considered the "active" storage while the others are more
 * or less ignored.
 */
public class HighscoreMultiReader extends HighscoreReader {
	private Hashtable readerList = new Hashtable();
	private String currentReader = "";
	
	/**
	 * Constructor. This takes care of nothing.
	 */
	public HighscoreMultiReader(HighscoreScreen master, int numResults, int dateModes) {
		super(master, numResults, dateModes);
	}


	/**
	 * Returns array of visible highscores.
	 * @param page Page to scan.
	 * @param dateMode Datemode to scan.
	 */
	public HighscoreItem[] getItems(int page, int dateMode) {
		if (readerList.isEmpty())
			return null;
		return ((HighscoreReader)readerList.get(currentReader)).getItems(page, dateMode);
	}


	/**
	 * Checks whether the given score can fit on a highscore list.
	 * @param pages Array of pages to check.
	 * @param score Score to check.
	 * @return Whether score will fit on a list.
	 */
	public boolean fitsOnList(int[] pages, float score) {
		boolean fitsInAny = false;
		if (readerList.isEmpty())
			return false;
		Enumeration e = readerList.keys();
		while (e.hasMoreElements()) {
			Object o = readerList.get(e.nextElement());
			boolean fits = ((HighscoreReader)o).fitsOnList(pages, score);
			if (fits)
				fitsInAny=true;
		}
		return fitsInAny;
	}

	// --------------------------------------------------------
	//return the current reader tag
	public String getCurrentReader(){
		return currentReader;
	}
	//set the current reader to the one with the given tag
	public void setCurrentReader(String tag){
		if (!readerList.containsKey(tag))
			throw new IllegalArgumentException("No such HighscoreReader: "+tag);
		currentReader = tag;
	}
	//return the number of readers in this multireader
	public int getNumReaders(){
		return readerList.size();
	}
	//add the reader
	public void addReader(HighscoreReader reader, String tag){
		if (readerList.containsKey(tag))
			return;
		readerList.put(tag, reader);
	}
	//remove the reader
	public void removeReader(String tag){
		readerList.remove(tag);
	}
	// --------------------------------------------------------


	/**
	 * Fetch scores from a reader. This is package-internal.
	 * @param page Page to scan.
	 * @param dateModes Datemode to scan.
	 */
	String _fetchScores(int page, int dateModes) {
		if (readerList.isEmpty())
			return null;
		return (((HighscoreReader)readerList.get(currentReader))._fetchScores(page, dateModes));
	}


	/**
	 * Puts a score to all readers.
	 * @param page Page to store to.
	 * @param score Score to put.
	 * @param customData Custom data to store with the score.
	 */
	void _putScore(int page, HighscoreItem score, String customData) {
		if (readerList.isEmpty())
			return;
		Enumeration e = readerList.keys();
		while (e.hasMoreElements()) {
			Object o = readerList.get(e.nextElement());
			((HighscoreReader)o)._putScore(page, score, customData);
		}
	}


	/**
	 * Returns custom list data for the current reader.
	 * @param page Page to query.
	 * @param date Datemode to query.
	 * @return Custom data.
	 */
	public String getListCustomData(int page, int date) {
		if (readerList.isEmpty())
			return null;
		return (((HighscoreReader)readerList.get(currentReader)).getListCustomData(page, date));
	}


	/**
	 * Flushes cache of all readers.
	 */
	public void flushCache() {
		if (readerList.isEmpty())
			return;
		Enumeration e = readerList.keys();
		while (e.hasMoreElements()) {
			Object o = readerList.get(e.nextElement());
			((HighscoreReader)o).flushCache();
		}
	}


	/**
	 * Get custom data for an item from current reader.
	 * @param page Page to query.
	 * @param date Datemode to query.
	 * @param item Item to query.
	 * @return Custom data.
	 */
	public String getCustomData(int page, int date, int item) {
		if (readerList.isEmpty())
			return null;
		return (((HighscoreReader)readerList.get(currentReader)).getCustomData(page, date, item));
	}
}
