package com.dornetor.theatre3web.loading;

/**
 * Defines any class that wants to be informed of changes in LoadInfo and intends to
 * use them to update a visual representation.
 */
public interface LoadVisualizer {

	/** Should implement visualization of LoadInfo status, for example this can be called
	 * by LoadInfo.informChange() when LoadInfo has changed
	 */
	public void loadInfoUpdated(LoadInfo info);
	
}
