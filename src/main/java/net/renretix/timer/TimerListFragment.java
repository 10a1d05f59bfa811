/*
 * Fragment that holds the saved-timer list with add and settings buttons. Its listeners and load
 * callback are made once in the constructor and attached each time onCreateView builds a new
 * layout, list and adapter. Every onResume runs loadTimers, so the list is refilled after
 * returning from adding a timer. Delete confirmation calls loadTimers directly.
 */
package net.renretix.timer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.renretix.timerbh.R;

public final class TimerListFragment extends Fragment
{

	private RelativeLayout rootView;
	TimeListAdapter adapter;
	/**
	 * This is the same list object the adapter wraps, and TimerItemClick indexes it by clicked
	 * position.
	 */
	ArrayList items;

	private android.widget.AdapterView.OnItemClickListener itemClickListener;
	private android.widget.AdapterView.OnItemLongClickListener itemLongClickListener;
	private android.view.View.OnClickListener addClickListener;
	private android.view.View.OnClickListener settingClickListener;
	private ResultCallback callback;

	public TimerListFragment()
	{
		super();
		itemClickListener = new TimerItemClick(this);
		itemLongClickListener = new TimerItemLongClick(this);
		addClickListener = new TimerListAddClick(this);
		settingClickListener = new OpenSettingListener(this);
		callback = new TimerListLoadCallback(this);
	}

	final void loadTimers()
	{
		// A fresh task is made per load because an AsyncTask instance can run only once. The
		// callback is set before the start so the result is not dropped.
		TimerListLoadTask loadTask = new TimerListLoadTask(this);

		loadTask.setCallback(callback);
		loadTask.startTask(0);
	}

	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{

		rootView = (RelativeLayout) layoutInflater.inflate(
				R.layout.fg_timelist, null);
		ListView listview;
		LinearLayout linearLayout;
		ImageButton imageButton;

		// Recreated with each view, so the list stays empty until the next load fills it.
		items = new ArrayList();
		adapter = new TimeListAdapter(getActivity(), items);
		listview = (ListView) rootView.findViewById(R.id.fg_timelist_lv);
		listview.setAdapter(adapter);
		linearLayout = (LinearLayout) rootView
				.findViewById(R.id.fg_timelist_llbt_add);
		linearLayout.setClickable(true);
		linearLayout.setOnClickListener(addClickListener);
		imageButton = (ImageButton) rootView
				.findViewById(R.id.fg_timelist_ibt_setting);
		imageButton.setOnClickListener(settingClickListener);
		listview.setOnItemClickListener(itemClickListener);
		listview.setOnItemLongClickListener(itemLongClickListener);
		return rootView;
	}

	public final void onActivityCreated(Bundle bundle)
	{

		super.onActivityCreated(bundle);
	}

	public final void onResume()
	{
		super.onResume();
		loadTimers();
	}
}
