package com.dornetor.theatre3web.highscore.order;

/**
 * Descending hi-score order.
 * This means that HiscoreScreen will sort scores so that HIGHER scores are sorted first.
 * This is used if higher score is "better", i.e. as player's current score.
 * @see com.dornetor.theatre3web.highscore
 */
public class HiscoreOrderDesc implements HiscoreOrder {
	/**
	 * Checks whether a score is "better" than another score.
	 * @param scoreA First score to check.
	 * @param scoreB Second score to check.
	 * @return true if first score is better than second score.
	 */
	public boolean isBetterThan(float scoreA, float scoreB) {
		if (scoreA>=scoreB) return true;
		return false;
	}

	/**
	 * Returns a set of default values.
	 * Values listed are ..., 15, 10, 5, ending at 5.
	 * @param numResults Number of results requested.
	 * @return Array of result scores.
	 */
	public float[] defaultValues(int numResults) {
		float[] result = new float[numResults];
		for (int i=0;i<numResults;i++) {
			result[numResults-1-i] = (float)(i+1)*5;
		}
		return result;
	}
}
