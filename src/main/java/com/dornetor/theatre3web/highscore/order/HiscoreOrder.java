package com.dornetor.theatre3web.highscore.order;

/**
 * Interface for hi-score order.
 * This is used with highscores to check in which order scores will be sorted.
 * Note that YOU might not be expected to write any hiscore orders, as only
 * the Asc and Desc orders are provided.
 * @see com.dornetor.theatre3web.highscore
 */
public interface HiscoreOrder {
	/**
	 * Checks whether a score is "better" than another score.
	 * What "better" means depends on the hiscore type, i.e. ascending or descending.
	 * @param scoreA First score to compare.
	 * @param scoreB Second score to compare.
	 * @return true if first score is better than second score.
	 */
	public boolean isBetterThan(float scoreA, float scoreB);

	/**
	 * Returns a set of default values. They must be sorted properly, in other words,
	 * best score must be listed first.
	 * @param numResults Number of results requested.
	 * @return Array of result scores.
	 */
	public float[] defaultValues(int numResults);
}
