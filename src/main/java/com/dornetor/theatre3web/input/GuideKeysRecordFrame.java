/*
 * Holds one snapshot of the six key flags, in the order left, right, up, down, action1, action2,
 * and converts it to and from a six-character text form.
 */
package com.dornetor.theatre3web.input;

class GuideKeysRecordFrame {
	
	private static final int KEY_AMOUNT = 6;
	
	public boolean[] keys = new boolean[KEY_AMOUNT];
			
	public GuideKeysRecordFrame() {
		for( int i = 0; i < KEY_AMOUNT; i++ ) {
			keys[i] = false;
		}			
	}

	public GuideKeysRecordFrame(GuideKeysRecordFrame other) {
		for( int i = 0; i < KEY_AMOUNT; i++ ) {
			keys[i] = other.keys[i];
		}
	}

	/**
	 * Any character other than '0' counts as pressed; the string needs at least six characters or
	 * charAt throws.
	 */
	public GuideKeysRecordFrame(String keyCodes) {
		for( int i = 0; i < KEY_AMOUNT; i++ ) {
			if ( keyCodes.charAt(i) == '0' ) {
				keys[i] = false;
			}
			else {
				keys[i] = true;
			}
		}
	}

	public void appendTo(StringBuffer sBuf) {
		for( int i = 0; i < KEY_AMOUNT; i++ ) {
			if ( keys[i] ) {
				sBuf.append('1');
			}
			else {
				sBuf.append('0');
			}
		}
	}

}
