/*
 * Receives notifications from TimeLine.update: reaching the start bound, passing the end bound,
 * and crossing a key frame.
 */
package com.dornetor.theatre3web.time.timeline;

public interface TimeLineCallback
{
	public void timeLineIsAtStart(TimeLine t);
	public void timeLineIsAtEnd(TimeLine t);
	public void timeIsNowFor(TimeLine t, KeyFrame k);
}
