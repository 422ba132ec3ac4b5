/*
 * Keeps counters for three levels of loading progress and passes each change to an optional
 * LoadVisualizer. Loaders call startPacket, subPacketLoaded and endPacket around a unit of work,
 * or holderLoaded once per holder, and each of these calls informChange.
 */
package com.dornetor.theatre3web.loading;

/**
 * Contains information about ongoing load. Used to visualize load progress.
 * Also use LoadVisualizer, which can be set in LoadInfo (or uses null), to visualize load.
 * 
 * Contains three layers of steps:
 * <ul>
 * <li>Holders: most high-level interface to loading, a single unit of loading, when using LoadFactory or similar.
 * <li>Packets: a single unit of Sets (preloaded items)
 * <li>Subpackets: work that occurs inside single loop, for example loading of a single frame
 * </ul>
 */
public class LoadInfo {
	
	/** if not loading, there is no proper packet set active and nothing is visualized */
	public boolean loading = false;
	
	/** See HOLDERS*/
	public int holderAmount = 1;
	
	/** See HOLDERS*/
	public int loadedHolderAmount = 0;
	
	
	/** See PACKETS*/
	public int packetAmount = 1;
	
	/** See PACKETS*/
	public int loadedPacketAmount = 0;
	
	
	/** See SUBPACKETS*/
	public int subPacketAmount = 1;
	
	/** See SUBPACKETS*/
	public int loadedSubPacketAmount = 0;
	
	
	/** visualizer, information will be given to this by informChange() */
	public LoadVisualizer visualizer = null;
	
	
	/** Create with given visualizer. If no visualization is needed or it is handled
	 * outside of LoadInfo, use LoadVisualizerNull */
	public LoadInfo(LoadVisualizer visualizer) {
		this.visualizer = visualizer;
	}
		
	
	/** Can be called when starting packet (usually any task defined as "Set").
	 * Will mark LoadInfo as loading and loadedSubPacketAmount to 0
	 */
	public void startPacket(int subPacketAmount) {
		this.subPacketAmount = subPacketAmount;
		loadedSubPacketAmount = 0;
		loading = true;
		
		informChange();
	}
	
	
	/** Single loadable unit loaded, ie. increments loadedHolderAmount and sets loadedPacketAmount */
	public void holderLoaded() {
		loadedHolderAmount++;
		// This overwrites any count endPacket has added, so the packet count follows holders when
		// both methods are used.
		loadedPacketAmount = loadedHolderAmount; // for now, focus on holders
		
		informChange();
	}
	
	/** increments loadedSubPacketAmount */
	public void subPacketLoaded() {
		loadedSubPacketAmount++;
		
		// With subPacketAmount 3, a fourth call raises the count to 4 but sends no update, so the
		// visualizer never sees more than the total.
		if (loadedSubPacketAmount <=subPacketAmount)	informChange();
	}
	
	
	public void endPacket() {
		loadedPacketAmount++;
		loading = false;
		
		if (loadedPacketAmount <= packetAmount) informChange(); // updates beyond packetAmount are ignored
		
		// Asks the JVM to collect garbage and run finalizers after each packet, which may pause
		// loading.
		System.gc();
		System.runFinalization();
	}
	
		
	/** Called when this LoadInfo updates, informs attached LoadVisualizer to update looks etc. */
	public void informChange() {
		if (visualizer != null) visualizer.loadInfoUpdated(this);
	}
	
	/**
	 * Leaves loading and the amounts unchanged and does not notify the visualizer; the next update
	 * call shows the zeroed counts.
	 */
	public void resetLoaded() {
		loadedHolderAmount = 0;
		loadedPacketAmount = 0;
		loadedSubPacketAmount = 0;
	}
	
	
}
