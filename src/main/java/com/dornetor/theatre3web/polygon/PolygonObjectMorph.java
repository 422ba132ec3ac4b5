/*
 * Steps a shape from current toward a target over a fixed number of update calls, interpolating
 * from the shape saved by morphTo. After the last frame the final interpolated shape stays current
 * and the target is cleared, which ends the morph.
 */
package com.dornetor.theatre3web.polygon;

public class PolygonObjectMorph {
	
		PolygonObject original;
		PolygonObject current;
		PolygonObject target;
		int frameAmount;
		int frame;
		
		public PolygonObjectMorph(PolygonObject firstObject) {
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
		
		public PolygonObject getCurrent() {
			return current;
		}
		
		/**
		 * Calling this during a morph starts again from the latest interpolated shape.
		 */
		public void morphTo(PolygonObject to, int inFrames) {
			target = to; 
			original = current;
			frameAmount = inFrames;
			frame = 0;
		}
		
		/**
		 * Calculates next state to current.
		 */
		public void update() {
			if (target == null) {
				return;
			}
			// With inFrames 4, time runs 0.25, 0.5, 0.75, 1, so the final current is the target
			// shape.
			frame++;
			float time = 1.0f / frameAmount * frame;
			current = PolygonInterpolator.getInterpolated(original, target, time);
			if (frame >= frameAmount) {
				setCurrent(current);
			}
		}
		
		public boolean isMorphing() {
			if (target != null) {
				return true;
			}
			return false;
		}

}
