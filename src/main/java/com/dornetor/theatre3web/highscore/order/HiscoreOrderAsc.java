package com.dornetor.theatre3web.highscore.order;

/**
 * Ascending hi-score order.
 * This means that Highscore will sort scores so that LOWER scores are sorted first.
 * This is used if lower score is "better", i.e. time attack
 * @see com.dornetor.theatre3web.highscore
 */
public class HiscoreOrderAsc implements HiscoreOrder {
	/**
	 * Checks whether a score is "better" than another score.
	 * @param scoreA First score to check.
	 * @param scoreB Second score to check.
	 * @return true if first score is better than second score.
	 */
	public boolean isBetterThan(float scoreA, float scoreB) {
		if (scoreA<=scoreB) return true;
		return false;
	}

	/**
	 * Returns a set of default values.
	 * Values listed are 5, 10, 15, 20 etc.
	 * @param numResults Number of results requested.
	 * @return Array of result scores.
	 */
	public float[] defaultValues(int numResults) {
		float[] result = new float[numResults];
		for (int i=0;i<numResults;i++) {
			result[i] = (float)(i+1)*5;
		}
		return result;
	}
}
