/*
 * Samples a GuideKeys instance once per recordFrame call and stores a frame only when at least one
 * of the six flags differs from the last stored state, advancing the frame counter every call.
 * e.g. left held during calls 3 to 7 stores frame 3 as 100000 and frame 8 as 000000.
 */
package com.dornetor.theatre3web.input;

public class GuideKeysRecorder {
	
	private GuideKeys guideKeys = null;

	private GuideKeysRecordStore store = new GuideKeysRecordStore();
	/**
	 * Last recorded state; it starts all false, so frame 0 is stored only if some key is already
	 * down.
	 */
	private GuideKeysRecordFrame currentFrame = new GuideKeysRecordFrame();
	
	public GuideKeysRecorder(GuideKeys guideKeys) {
		this.guideKeys = guideKeys;
	}

	public void recordFrame() {
		boolean record = false;
		if ( currentFrame.keys[0] != guideKeys.leftPressed ) {
			currentFrame.keys[0] = guideKeys.leftPressed;
			record = true;
		}
		
		if ( currentFrame.keys[1] != guideKeys.rightPressed ) {
			currentFrame.keys[1] = guideKeys.rightPressed;
			record = true;
		}
		
		if ( currentFrame.keys[2] != guideKeys.upPressed ) {
			currentFrame.keys[2] = guideKeys.upPressed;
			record = true;
		}
		
		if ( currentFrame.keys[3] != guideKeys.downPressed ) {
			currentFrame.keys[3] = guideKeys.downPressed;
			record = true;
		}
		
		if ( currentFrame.keys[4] != guideKeys.action1Pressed ) {
			currentFrame.keys[4] = guideKeys.action1Pressed;
			record = true;
		}
		
		if ( currentFrame.keys[5] != guideKeys.action2Pressed ) {
			currentFrame.keys[5] = guideKeys.action2Pressed;
			record = true;
		}

		if ( record ) {
			// A copy is stored because currentFrame keeps being modified on later calls.
			store.recordFrame( new GuideKeysRecordFrame(currentFrame) );  
		}
		
		store.advanceFrame();		
	}
	
	public String getReplayAsString() {		
		return store.getFramesAsString();
	}
}
