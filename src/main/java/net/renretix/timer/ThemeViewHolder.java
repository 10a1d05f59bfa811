/*
 * Holds the shade view of one theme row, stored in the row's tag by ThemeAdapter.
 */
package net.renretix.timer;

import net.renretix.timer.widget.CircleShadeBg;

final class ThemeViewHolder
{

	public CircleShadeBg shader;
	final ThemeAdapter adapter;

	ThemeViewHolder(ThemeAdapter themeadapter)
	{
		super();
		adapter = themeadapter;
	}
}
