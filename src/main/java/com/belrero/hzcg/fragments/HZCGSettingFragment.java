/*
 * Supplies the rows of the settings list and handles taps on them for the inherited settings
 * fragment. setData fills the inherited data list with name/icon maps. onListItemClick routes each
 * tap by position in that same order: feedback, about, terms, then version check.
 */
package com.belrero.hzcg.fragments;

import android.view.View;
import android.widget.ListView;

import com.belrero.hzcg.AboutActivity;
import com.belrero.hzcg.FeedBackActivity;
import com.belrero.hzcg.MainActivity;
import com.belrero.hzcg.R;
import com.belrero.hzcg.TermActivity;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HZCGSettingFragment extends com.belrero.setting.fragments.SettingFragment {

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		switch (position) {
		case 0:
			ActivityUtil.openActivity(getActivity(), FeedBackActivity.class);
			break;
		case 1:
			ActivityUtil.openActivity(getActivity(), AboutActivity.class);
			break;
		case 2:
			ActivityUtil.openActivity(getActivity(), TermActivity.class);
			break;
		// The version-check entry asks the server, as MainActivity does at start.
		case 3:
			MainActivity.checkUpdate(getActivity(), true);
			break;
		case 4:
			DialogHelper.showTost(getActivity(), "已是最新版本");
			break;

		default:
			break;
		}

	}

	@Override
	public void setData() {
		// data is replaced with a fresh list on each call, so repeated calls don't stack duplicate
		// rows. Each map keys "name" to the label and "img" to a drawable resource id.
		data = new ArrayList<>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "意见反馈");
		map.put("img", R.drawable.ic_setting_return);
		data.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("name", "关于我们");
		map1.put("img", R.drawable.ic_setting_aboutus);
		data.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("name", "服务条款");
		map2.put("img", R.drawable.ic_setting_term);
		data.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("name", "新版本检测");
		map3.put("img", R.drawable.ic_setting_new);
		data.add(map3);
	}

}
