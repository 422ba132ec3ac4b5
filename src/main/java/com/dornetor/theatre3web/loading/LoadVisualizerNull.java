/*
 * Implements LoadVisualizer by ignoring every update, for loads that need no progress display.
 */
package com.dornetor.theatre3web.loading;

/**
 * LoadVisualizer that does not visualize anything.
 */
public class LoadVisualizerNull implements LoadVisualizer{

	public void loadInfoUpdated(LoadInfo info) {
		;
	}

}
