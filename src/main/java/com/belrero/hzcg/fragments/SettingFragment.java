/*
 * Shows a three-row settings list and opens a different screen for each row. onCreate builds the
 * rows as Item objects and gives them to a ListAdapter, and onCreateView inflates the layout.
 * onListItemClick maps the tapped position to an activity, and for the third row it checks the
 * cached DataCache.gUser to choose between two screens.
 */
package com.belrero.hzcg.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrero.hzcg.BaseInfoActivity;
import com.belrero.hzcg.BindedCarActivity;
import com.belrero.hzcg.BindedLicenseActivity;
import com.belrero.hzcg.BindingLicenseActivity;
import com.belrero.hzcg.R;
import com.belrero.hzcg.adapter.ListAdapter;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.Item;
import com.belrero.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends ListFragment{
	
	List<Item> list;
	ListAdapter adapter;
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Positions follow the order rows are added in onCreate, so reordering rows there must be
		// matched here.
		if(position == 0){
			ActivityUtil.openActivity(getActivity(), BaseInfoActivity.class);
		}else if(position == 1){
			Bundle bundle = new Bundle();
			bundle.putString("from", "2");
			ActivityUtil.openActivity(getActivity(), BindedCarActivity.class,bundle);
		}else{
			// Reads DataCache.gUser directly, so it must already be set when a row is tapped; null
			// and an empty string both open the binding screen.
			if(DataCache.gUser.getDrvlicense()==null || DataCache.gUser.getDrvlicense().equals("")){
				ActivityUtil.openActivity(getActivity(), BindingLicenseActivity.class);
			}else{
				ActivityUtil.openActivity(getActivity(), BindedLicenseActivity.class);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_setting, container,false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		list = new ArrayList<Item>();
		
		Item item = new Item();
		// All three rows use the same flags: arrow shown, value hidden, not red; blnClickAble and
		// tag keep their defaults.
		item.setBlnArrowVisible(true);
		item.setBlnRed(false);
		item.setBlnValueVisible(false);
		item.setName("基本信息");
		item.setValue("");
		list.add(item);
		
		Item item2 = new Item();
		item2.setBlnArrowVisible(true);
		item2.setBlnRed(false);
		item2.setBlnValueVisible(false);
		item2.setName("机动车绑定");
		item2.setValue("");
		list.add(item2);
		
		Item item3 = new Item();
		item3.setBlnArrowVisible(true);
		item3.setBlnRed(false);
		item3.setBlnValueVisible(false);
		item3.setName("驾驶证绑定");
		item3.setValue("");
		list.add(item3);
		
		adapter = new ListAdapter(getActivity(), list);
		
		setListAdapter(adapter);
	}
}
