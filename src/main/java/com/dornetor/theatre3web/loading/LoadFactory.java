/*
 * Loads a list of media holders in order and reports progress after each holder through the
 * loader's LoadInfo, if one was given. When every holder has loaded, it clears MediaLoader's
 * shared resource objects, so holders can use each other's resources only while this load is
 * running.
 */
package com.dornetor.theatre3web.loading;

import com.dornetor.theatre3web.loading.holder.MediaHolder;

import java.awt.Component;
import java.util.Vector;

public class LoadFactory extends DirectLoader {

	public LoadFactory(Component comp) {
		super(comp);
    }
    
    public LoadFactory(Component comp, LoadInfo info) {
    	super(comp, info);
    }
     
	public Component getLoadingComponent() {
		return comp;
	}
     


	/**
	 * Holder and packet totals are both set to the holder count, because holderLoaded copies the
	 * loaded holder count into the packet count. If a holder throws, the remaining holders are not
	 * loaded and resource objects are not cleared.
	 */
	public void load(Vector holders) throws Exception {

		System.out.println("Loading...");
		
		if (info != null) {
			info.holderAmount = holders.size();
			info.packetAmount = holders.size();
		}

		for (int i = 0; i < holders.size(); i++) {
			MediaHolder m = (MediaHolder)holders.elementAt(i);
					
			System.out.println("Loading holder: "+m);
			m.load(comp, info);
			
			if (info != null) info.holderLoaded(); // set status ok
			System.out.println("Holder loaded, Status OK");
		}	
		
		System.out.println("Load ready.");
		
		
		MediaLoader.clearResourceObjects();
		
	}

	
	public void unload(Vector holders) {
		;
	}
	

     

    
}
