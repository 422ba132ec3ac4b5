/*
 * Unchecked exception that carries only a message describing a media loading failure.
 */
package com.dornetor.theatre3web.loading;

public class MediaLoadException extends RuntimeException {
	
	public MediaLoadException(String txt) {
		super(txt);
	}

}
