/*
 * Replays a recorded key sequence by writing stored frames straight into a GuideKeys instance's
 * pressed flags, one frame per playNextFrame call.
 */
package com.dornetor.theatre3web.input;

public class GuideKeysPlayer {

	private GuideKeys guideKeys = null;

	private GuideKeysRecordStore store = new GuideKeysRecordStore();
	
    public GuideKeysPlayer(GuideKeys guideKeys, String replayFrames) {
		this.guideKeys = guideKeys;
		
		parseFrames(replayFrames);
	}	
	
	private void parseFrames(String replayFrames) {
		store.parseFramesFrom(replayFrames);
	}

	public boolean isAtEnd() {
		return store.isAtEnd();
	}
	
	public void playNextFrame() {
		GuideKeysRecordFrame frame = store.getFrame();
		// Only frames where some key changed are stored, so a missing frame leaves the flags as
		// the last stored frame set them.
		if ( frame != null ) {
			guideKeys.leftPressed =     frame.keys[0];
			guideKeys.rightPressed =    frame.keys[1];
			guideKeys.upPressed =       frame.keys[2];
			guideKeys.downPressed =     frame.keys[3];
			guideKeys.action1Pressed =  frame.keys[4];
			guideKeys.action2Pressed =  frame.keys[5];		
		}
	
		store.advanceFrame();		
	}
}
