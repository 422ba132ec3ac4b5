/*
 * Keeps a sparse table of key frames indexed by frame number, with frameNum as a playback or
 * recording cursor and frameAmount as one past the highest stored number. Frames are added by
 * recording or by parsing text, and read back at the cursor.
 */
package com.dornetor.theatre3web.input;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

class GuideKeysRecordStore {

	public int frameNum = 0;
	public int frameAmount = 0;
	public Hashtable frameStore = new Hashtable();
	
	public GuideKeysRecordStore() {
	}
	
	public boolean isAtEnd() {
		if ( frameNum >= frameAmount )
			return true;
		else
			return false;
	}

	public void advanceFrame() {
		frameNum ++;
	}
	
	public void recordFrame(GuideKeysRecordFrame frame) {
		frameStore.put(new Integer(frameNum), frame);
		if ( frameNum > frameAmount - 1 ) {
			frameAmount = frameNum + 1;
		}
	}

	public GuideKeysRecordFrame getFrame() {
		return (GuideKeysRecordFrame) frameStore.get(new Integer(frameNum));
	}

	public void parseFramesFrom(String replayFrames) {
		// Expects alternating frame number and six-digit flags, separated by '|' or newline; e.g.
		// "0|100000|5|000000|" stores frames 0 and 5 and sets frameAmount to 6.
		StringTokenizer st = new StringTokenizer(replayFrames, "|\n");
		
		while ( st.hasMoreTokens() ) {
			try {
				int frameNum = Integer.parseInt(st.nextToken());
				frameStore.put(new Integer(frameNum), new GuideKeysRecordFrame(st.nextToken()));
				if ( frameNum > frameAmount - 1 ) {
					frameAmount = frameNum + 1;
				}
					
			}
			catch (Exception e) {
				System.out.println("Error at parsing replay frame");
			}
		}
	}
	
	/**
	 * Pairs are written in the table's enumeration order, not sorted by frame number; the parser
	 * does not depend on order because each frame carries its own number.
	 */
	public String getFramesAsString() {
		StringBuffer sBuf = new StringBuffer();

		Enumeration keys = frameStore.keys();
		Enumeration elements = frameStore.elements();

		while (elements.hasMoreElements()) {
			sBuf.append(((Integer)keys.nextElement()).toString());
			sBuf.append('|');
			((GuideKeysRecordFrame)elements.nextElement()).appendTo(sBuf);
			sBuf.append('|');
		}
		
		return sBuf.toString();
	}
}
