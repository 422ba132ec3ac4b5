/*
 * Callback whose methods do nothing, for timelines that need no notifications.
 */
package com.dornetor.theatre3web.time.timeline;

public class TimeLineCallbackNull implements TimeLineCallback
{
	public void timeLineIsAtStart(TimeLine t)
	{
	}
	public void timeLineIsAtEnd(TimeLine t)
	{
	}
	public void timeIsNowFor(TimeLine t, KeyFrame k)
	{
	}
}
