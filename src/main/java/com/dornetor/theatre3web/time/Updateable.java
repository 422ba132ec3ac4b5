/*
 * Callback that the interval updaters call once per loop round.
 */
package com.dornetor.theatre3web.time;

public interface Updateable {
    /**
     * Called by the updater on each round.
     */
    public void update();
}
