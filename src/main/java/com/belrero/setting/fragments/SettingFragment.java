/*
 * Builds a settings list. A subclass's setData fills data with one map per entry, and onCreate
 * binds each map's "img" to ivPic and its "name" to tvName in view_hometab rows.
 */
package com.belrero.setting.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.SimpleAdapter;

import com.belrero.hzcg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A settings list: setData fills data with one map an entry, its "name" and its icon "img".
 */
public abstract class SettingFragment extends ListFragment {

	protected List<Map<String, Object>> data = new ArrayList<>();

	public abstract void setData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setData must run first, because the adapter is built over data as it stands.
		setData();
		setListAdapter(new SimpleAdapter(getActivity(), data, R.layout.view_hometab,
				new String[] { "img", "name" }, new int[] { R.id.ivPic, R.id.tvName }));
	}
}
