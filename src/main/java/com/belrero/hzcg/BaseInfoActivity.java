/*
 * Lists the signed-in user's personal details as a read-only list. init binds an adapter to an
 * empty list, then setData appends one row per field from DataCache.gUser and refreshes the
 * adapter. Nothing is fetched here; the screen shows only what is already cached.
 */
package com.belrero.hzcg;

import android.os.Bundle;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.adapter.ListAdapter;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.Item;

import java.util.ArrayList;
import java.util.List;

public class BaseInfoActivity extends BaseActivity {

	ListView lvInfo;
	ListAdapter adapter;
	List<Item> list;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belrero.hzcg.common.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_listview);
		init();
		// Logs an analytics event each time the screen is created, after the list has been filled.
		MobclickAgent.onEvent(this, "100109");
	}

	private void init() {
		setTitle("基本信息");
		list = new ArrayList<Item>();
		adapter = new ListAdapter(this, list);
		lvInfo = (ListView) findViewById(R.id.lvInfo);
		lvInfo.setAdapter(adapter);
		setData();
	}

	private void setData() {
		// With no cached user the list stays empty and no rows appear. Each of the five rows hides
		// the arrow and shows its value, in the order name, ID number, address, postcode, mobile.
		if (DataCache.gUser != null) {
			Item item = new Item();
			item.setBlnArrowVisible(false);
			item.setBlnRed(false);
			item.setBlnValueVisible(true);
			item.setName("用户姓名");
			item.setValue(DataCache.gUser.getFullname());
			list.add(item);

			Item item1 = new Item();
			item1.setBlnArrowVisible(false);
			item1.setBlnRed(false);
			item1.setBlnValueVisible(true);
			item1.setName("身份证号码");
			item1.setValue(DataCache.gUser.getIdno());
			list.add(item1);

			Item item2 = new Item();
			item2.setBlnArrowVisible(false);
			item2.setBlnRed(false);
			item2.setBlnValueVisible(true);
			item2.setName("联系地址");
			item2.setValue(DataCache.gUser.getContactaddress());
			list.add(item2);

			Item item3 = new Item();
			item3.setBlnArrowVisible(false);
			item3.setBlnRed(false);
			item3.setBlnValueVisible(true);
			item3.setName("邮政编码");
			item3.setValue(DataCache.gUser.getContactzip());
			list.add(item3);

			Item item4 = new Item();
			item4.setBlnArrowVisible(false);
			item4.setBlnRed(false);
			item4.setBlnValueVisible(true);
			item4.setName("手机号码");
			item4.setValue(DataCache.gUser.getRegmobile());
			list.add(item4);

			// Needed because the rows were added after init attached the adapter.
			adapter.notifyDataSetChanged();
		}

	}
}
