/*
 * Plays a queue of polygon keyframes by handing each one in turn to an InterpolatedPolygonObject,
 * taking the next keyframe only after the previous interpolation finishes. Keyframe times are
 * absolute frame counts, so each step lasts the gap between its time and the frame at which it
 * starts.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.polygon.PolygonObject;

import java.util.Vector;

public class InterpolatedPolygonAnimation {
	public class KeyFrame {
		PolygonObject obj = null;
		long frameNum = 0;

		public KeyFrame(PolygonObject obj, long frameNum) {
			this.obj = obj;
			this.frameNum = frameNum;
		}
	}

	private InterpolatedPolygonObject currentObj = null;
	private Vector keyFrames = new Vector(0);
	private long frameNum = 0;

	public InterpolatedPolygonAnimation(PolygonObject startFrame) {
		currentObj = new InterpolatedPolygonObject(startFrame);
	}

	void addKeyframe(PolygonObject obj, int frameNum) {
		// Stores an absolute time: the argument is relative to the current frame, so adding 5 at
		// frame 10 stores 15.
		keyFrames.addElement(new KeyFrame(obj, this.frameNum + frameNum));
	}

	PolygonObject getFrame() {
		update();
		return currentObj.current;
	}

	boolean isPlaying() {
		if (currentObj.isInterpolating() || keyFrames.size() > 0)
			return true;

		return false;
	}

	void stop() {
		keyFrames.removeAllElements();
		// Interpolating to the current shape over one frame keeps isPlaying true until the next
		// update, which finishes it and clears the target.
		currentObj.interpolateTo(currentObj.current, 1);
	}

	private void update() {
		if (!currentObj.isInterpolating() && keyFrames.size() > 0) {
			KeyFrame next = (KeyFrame) keyFrames.elementAt(0);
				// The duration is measured from now: a keyframe stored for frame 15 that starts at
				// frame 12 runs for 3 frames.
				currentObj.interpolateTo(next.obj,
						(int) (next.frameNum - frameNum));
			keyFrames.removeElementAt(0);
		}

		currentObj.update();
		frameNum++;
	}
}
