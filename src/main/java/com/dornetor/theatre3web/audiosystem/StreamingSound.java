/*
 * Base for sounds streamed from a file, keeping the filename for subclasses.
 */
package com.dornetor.theatre3web.audiosystem;

public abstract class StreamingSound extends Sound {
	
	protected String filename=null;
	
	protected StreamingSound() {
		super();
	}
	protected StreamingSound(String filename) {
		super();
		this.filename=filename;
	}
	
}
