/*
 * Stand-in for the android-wheel library's numeric wheel adapter: the numbers 0 to max, each
 * shown in an item layout's TextView, as text formatted with an optional String.format pattern.
 */
package kankan.wheel.widget.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class d {

	private final Context context;
	private final int max;
	private final String format;
	private int itemResource;
	private int itemTextResource;

	/** The numbers 0 to 99. */
	public d(Context context) {
		this(context, 99, null);
	}

	/** The numbers 0 to max, each as String.format(format, value) (plain when format is null). */
	public d(Context context, int max, String format) {
		this.context = context;
		this.max = max;
		this.format = format;
	}

	/** The item layout resource. */
	public void b(int resId) {
		itemResource = resId;
	}

	/** The id of the TextView in the item layout. */
	public void c(int id) {
		itemTextResource = id;
	}

	/** How many items there are. */
	public int count() {
		return max + 1;
	}

	/** The view of an item: convert (when not null) or a new one from the item layout. */
	public View view(int index, View convert, ViewGroup parent) {
		View item = convert;
		if (item == null) {
			item = itemResource != 0
					? LayoutInflater.from(context).inflate(itemResource, parent, false)
					: new TextView(context);
		}
		View text = itemTextResource != 0 ? item.findViewById(itemTextResource) : item;
		if (text instanceof TextView) {
			((TextView) text).setText(format != null ? String.format(format, index) : Integer.toString(index));
		}
		return item;
	}
}
