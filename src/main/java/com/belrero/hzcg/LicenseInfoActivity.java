/*
 * Lists the logged-in user's driver licence details as rows. If DataCache.license is empty, it
 * first fetches the licence record and caches it. Building the rows starts a second request that
 * counts violations and rewrites the "交通违法" row in place. When that count is above zero, the row
 * becomes clickable, the violations are kept in DataCache.vList, and tapping the row opens
 * LicenseIllegalDetailActivity.
 */
package com.belrero.hzcg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.adapter.ListAdapter;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.Item;
import com.belrero.hzcg.model.License;
import com.belrero.hzcg.model.Violation;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.util.StringUtils;
import com.belrero.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LicenseInfoActivity extends BaseActivity{
	ListView lvInfo;
	ListAdapter adapter;
	/**
	 * Backs the adapter directly, so any change here needs notifyDataSetChanged to appear.
	 */
	List<Item> list;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_listview);
		init();
	}
	
	private void init() {
		setTitle(DataCache.gUser.getFullname());
		lvInfo=(ListView) findViewById(R.id.lvInfo);
		list=new ArrayList<Item>();
		adapter=new ListAdapter(this, list);
		lvInfo.setAdapter(adapter);

		loadData();
		
		lvInfo.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * A cached licence skips the network and builds the rows at once.
	 */
	private void loadData(){
		if (DataCache.license==null) {
			new LoadDataTask().execute("");
		} 
		else {
			setData();
		}
	}
	
	/**
	 * Each call appends eleven rows without clearing the list. User fields come from
	 * DataCache.gUser and licence fields from DataCache.license, so both must be set.
	 */
	private void setData(){
		Item item1=new Item();
		item1.setBlnArrowVisible(false);
		item1.setBlnRed(false);
		item1.setBlnValueVisible(true);
		item1.setName("驾驶证编号");
		item1.setValue(DataCache.gUser.getDrvlicense());
		list.add(item1);
		
		Item item12=new Item();
		item12.setBlnArrowVisible(false);
		item12.setBlnRed(false);
		item12.setBlnValueVisible(true);
		item12.setName("档案编号");
		item12.setValue(DataCache.gUser.getDocNum());
		list.add(item12);
		
		Item item2=new Item();
		item2.setBlnArrowVisible(false);
		item2.setBlnRed(false);
		item2.setBlnValueVisible(true);
		item2.setName("准驾车型");
		item2.setValue(DataCache.license.getZjcx());
		list.add(item2);

		Item item3=new Item();
		item3.setBlnArrowVisible(false);
		item3.setBlnRed(false);
		item3.setBlnValueVisible(true);
		item3.setName("驾驶证状态");
		item3.setValue(DataCache.license.getZtmc());
		list.add(item3);

		Item item4=new Item();
		item4.setBlnArrowVisible(false);
		item4.setBlnRed(false);
		item4.setBlnValueVisible(true);
		item4.setName("初次领证日期");
		item4.setValue(StringUtils.toShortDate(DataCache.license.getCclzrq()));
		list.add(item4);
		
		Item item5=new Item();
		item5.setBlnArrowVisible(false);
		item5.setBlnRed(false);
		item5.setBlnValueVisible(true);
		item5.setName("下一体检日期");
		item5.setValue(StringUtils.toShortDate(DataCache.license.getSyrq()));
		list.add(item5);
		
		Item item11=new Item();
		item11.setBlnArrowVisible(false);
		item11.setBlnRed(false);
		item11.setBlnValueVisible(true);
		item11.setName("有效期始");
		item11.setValue(StringUtils.toShortDate(DataCache.license.getYxqs()));
		list.add(item11);
		
		Item item6=new Item();
		item6.setBlnArrowVisible(false);
		item6.setBlnRed(false);
		item6.setBlnValueVisible(true);
		item6.setName("有效期止");
		item6.setValue(StringUtils.toShortDate(DataCache.license.getYxqz()));
		list.add(item6);

		Item item7=new Item();
		item7.setBlnArrowVisible(false);
		item7.setBlnRed(false);
		item7.setBlnValueVisible(true);
		item7.setName("驾驶人出生日期");
		item7.setValue(StringUtils.toShortDate(DataCache.license.getCsrq()));
		list.add(item7);
		
		// the violation count is filled in by LoadViolationTask
		Item item8=new Item();
		item8.setBlnArrowVisible(false);
		item8.setBlnRed(false);
		item8.setBlnValueVisible(true);
		item8.setName("交通违法");
		item8.setValue("正在获取...");
		// Starting the task before the row is added still works, because onPostExecute runs on the
		// main thread after setData has returned and the row is in the list.
		new LoadViolationTask().execute("");
		list.add(item8);
		
		Item item9=new Item();
		item9.setBlnArrowVisible(false);
		item9.setBlnRed(false);
		item9.setBlnValueVisible(true);
		item9.setName("累计记分");
		item9.setValue(DataCache.license.getLjjf());
		list.add(item9);
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Fetches the driver record for gUser's user id and this device id.
	 */
	class LoadDataTask extends AsyncTask<String, String, JSONObject> {
		protected JSONObject doInBackground(String... params) {
			String userid = DataCache.gUser.getUserid();
			String clientid = SystemUtil.getDeviceId(LicenseInfoActivity.this);
			UserWebService userService = new UserWebService(LicenseInfoActivity.this);
			JSONObject jo = userService.getDriver(userid, clientid);
			return jo;
		}

		protected void onPostExecute(JSONObject result) {
			// The dialog closes on both outcomes. On failure no rows are built and the list stays
			// empty.
			closeIOSProgressDialog();
			if (JsonUtil.GetJsonStatu(result)) {
				// Cached so a later visit to this screen builds the rows without a request.
				DataCache.license=JsonTransfer.fromJson(result, new TypeToken<License>(){}.getType());
				setData();
			}
			
			super.onPostExecute(result);
		}
		protected void onPreExecute() {
			LicenseInfoActivity.this.showIOSProgressDialog("正在加载...");
			super.onPreExecute();
		}
	}
	
	class LoadViolationTask extends AsyncTask<String, String, JSONObject> {
		protected JSONObject doInBackground(String... params) {
			String clientid = SystemUtil.getDeviceId(LicenseInfoActivity.this);
			JSONObject jo = new UserWebService(LicenseInfoActivity.this)
					.getViolationList(DataCache.gUser.getDrvlicense(), "0",clientid);
			return jo;
		}

		protected void onPostExecute(JSONObject result) {
			if (JsonUtil.GetJsonStatu(result)) {
				List<Violation> data = JsonTransfer.fromJson(result,
						new TypeToken<List<Violation>>() {
						}.getType());
				// Finds the row by its display name, so this text must match the name set in
				// setData.
				for (Item i : list) {
					if (i.getName().equals("交通违法")) {
						// Three violations show "3", and none shows "无". With none, the row stays
						// non-clickable and vList is left untouched.
						i.setValue(data.size() == 0 ? "无" : data.size() + "");
						if (data.size()>0) {
							MobclickAgent.onEvent(LicenseInfoActivity.this, "100108");
							DataCache.vList=data;
							i.setBlnClickAble(true);
							i.setBlnArrowVisible(true);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Item i = list.get(position);
			// Only the violation row is ever made clickable, and only when its count is above
			// zero.
			if (i.getBlnClickAble()) {
				openActivity(LicenseIllegalDetailActivity.class);
			} 
		}
	};
}
