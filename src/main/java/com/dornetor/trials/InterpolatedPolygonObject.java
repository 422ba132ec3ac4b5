/*
 * Moves a polygon from its current shape toward a target over a fixed number of update calls,
 * replacing current with an interpolated shape at each step. A non-null target means an
 * interpolation is running, and reset clears it.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.polygon.PolygonInterpolator;
import com.dornetor.theatre3web.polygon.PolygonObject;

public class InterpolatedPolygonObject {
    PolygonObject original;
    PolygonObject current;
    PolygonObject target;

    int frameAmount;
    int frame;

    public InterpolatedPolygonObject(PolygonObject firstObject) {
        current = firstObject;

        reset();
    }

    public void reset() {
        original = null;
        target = null;
        frameAmount = 0;
        frame = 0;
    }

    public void setCurrent(PolygonObject c) {
        current = c;

        reset();
    }

    public void interpolateTo(PolygonObject to, int inFrames) {
        target = to;
        original = current;
        frameAmount = inFrames;
        frame = 0;
    }

    public void update() {
        if (target == null)
            return;

        frame++;

        // The fraction runs from 1/frameAmount up to 1. With 4 frames the times are 0.25, 0.5,
        // 0.75 and 1, and the target shape is what stays current.
        float time = (1 / (float) frameAmount) * frame;

        current = PolygonInterpolator.getInterpolated(original, target, time);

        // Ends the run through setCurrent, which keeps the last shape and clears target, so later
        // updates return at once.
        if (frame >= frameAmount)
            setCurrent(current);
    }

    public boolean isInterpolating() {
        if (target != null)
            return true;

        return false;
    }
}
