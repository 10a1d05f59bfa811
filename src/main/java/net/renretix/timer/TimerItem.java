/*
 * Mutable record of one saved timer: its title, its length in seconds, and the row id used to
 * delete it.
 */
package net.renretix.timer;

public final class TimerItem
{

	public String title;
	public int seconds;
	public long rowId;
	public int order;
	
	public TimerItem()
	{
		super();
	}
}
