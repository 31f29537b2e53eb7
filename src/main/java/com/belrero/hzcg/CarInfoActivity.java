/*
 * Shows one bound vehicle's registration details as a list of name/value rows. It lets the user
 * unbind the vehicle or, when opened with from "1", look up its traffic violations. The vehicle is
 * picked from the cached user's vehicle list by the idx extra, genal fills the rows, and
 * LoadViolationTask later rewrites the placeholder violation row in place. Violation results are
 * also stored in DataCache.violations, which IllegalDetailActivity reads when a clickable row is
 * tapped. UnBindTask removes the vehicle on the server and, on success, from the cached list
 * before closing the screen.
 */
package com.belrero.hzcg;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.adapter.ListAdapter;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.Item;
import com.belrero.hzcg.model.VehicleViolation;
import com.belrero.hzcg.model.vehicle;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.util.StringUtils;
import com.belrero.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarInfoActivity extends BaseActivity {
	Button btnUnBind;
	ListView lvCarInfo;
	
	ListAdapter adapter;
	/**
	 * Backing list of the adapter; genal appends the rows and LoadViolationTask edits them in
	 * place, and each change is followed by notifyDataSetChanged.
	 */
	List<Item> data; 
	
	/**
	 * The vehicle being shown; both tasks send its hpzl and hphm to the server, and UnBindTask
	 * removes this same object from the cached list.
	 */
	vehicle vehicle;
	
	/**
	 * Holds the "from" extra; the value "1" switches the screen to violation mode, which hides the
	 * unbind button, adds a violation row and starts a background lookup.
	 */
	String fromPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_carinfo);
		init();
	}
	
	private void init(){
		btnUnBind = (Button)findViewById(R.id.btnUnBind);
		lvCarInfo = (ListView)findViewById(R.id.lvCarInfo);
		
		data = new ArrayList<Item>();
		adapter = new ListAdapter(this, data);
		lvCarInfo.setAdapter(adapter);
		
		if(DataCache.gUser!=null){
			List<vehicle> veh = DataCache.gUser.getVehicle();
			// idx must be a valid index into the cached vehicle list; it defaults to 0 when the
			// extra is absent.
			int idx = getIntent().getIntExtra("idx", 0);
			// Read before genal runs, because genal uses it to decide whether to add the violation
			// row.
			fromPage = getIntent().getStringExtra("from");
			if(veh!=null && veh.size()>0){
				vehicle v = veh.get(idx);
				vehicle = v;
				genal(v);
			}
			// genal has already added the placeholder row by this point, so the lookup started
			// here has a row to update.
			if(fromPage.equals("1")){
				btnUnBind.setVisibility(View.GONE);
				loadVehicleViolation();
			}
		}
		lvCarInfo.setOnItemClickListener(listener);
		btnUnBind.setOnClickListener(clickListener);
	}
	
	private void loadVehicleViolation(){
		new LoadViolationTask().execute("");
	}
	
	private void unbind(){
		DialogHelper.showComfrimDialog(this, "温馨提示", "是否确认解除绑定该机动车?", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new UnBindTask().execute("");
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Appends seven fixed detail rows, plus the violation placeholder in violation mode, and sets
	 * the title to the plate number; the two date values pass through StringUtils.toShortDate
	 * first.
	 */
	private void genal(vehicle v){
		setTitle(v.getHphm());
		Item item = new Item();
		item.setBlnArrowVisible(false);
		item.setBlnRed(false);
		item.setBlnValueVisible(true);
		item.setName("登记证书编号");
		item.setValue(v.getDjzsbh());
		data.add(item);
		
		item = new Item();
		item.setBlnArrowVisible(false);
		item.setBlnRed(false);
		item.setBlnValueVisible(true);
		item.setName("状态");
		item.setValue(v.getZtmc());
		data.add(item);
		
		item = new Item();
		item.setBlnArrowVisible(false);
		item.setBlnRed(false);
		item.setBlnValueVisible(true);
		item.setName("车辆类型");
		item.setValue(v.getCllxmc());
		data.add(item);
		
		item = new Item();
		item.setBlnArrowVisible(false);
		item.setBlnRed(false);
		item.setBlnValueVisible(true);
		item.setName("品牌型号");
		item.setValue(v.getClpp1());
		data.add(item);
		
		item = new Item();
		item.setBlnArrowVisible(false);
		item.setBlnRed(false);
		item.setBlnValueVisible(true);
		item.setName("车身颜色");
		item.setValue(v.getCsysmc());
		data.add(item);
		
		item = new Item();
		item.setBlnArrowVisible(false);
		item.setBlnRed(false);
		item.setBlnValueVisible(true);
		item.setName("注册日期");
		item.setValue(StringUtils.toShortDate(v.getCcdjrq()));
		data.add(item);
		
		item = new Item();
		item.setBlnArrowVisible(false);
		item.setBlnRed(false);
		item.setBlnValueVisible(true);
		item.setName("检验有效期");
		item.setValue(StringUtils.toShortDate(v.getYxqz()));
		data.add(item);
		
		// LoadViolationTask finds this placeholder row by its name, so both places must use the same
		// text.
		if(fromPage.equals("1")){
			item = new Item();
			item.setBlnArrowVisible(false);
			item.setBlnRed(false);
			item.setBlnValueVisible(true);
			item.setName("交通违法");
			item.setValue("正在查询...");
			data.add(item);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the violation row becomes clickable, and only after a lookup found at least one
			// counted violation; the detail screen then reads the DataCache.violations list set by
			// that lookup.
			Item item = data.get(position);
			if(item.getBlnClickAble()){
				openActivity(IllegalDetailActivity.class);
			}
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			unbind();
		}
	};
	
	/**
	 * 加载交通违法
	 *
	 */
	class LoadViolationTask extends AsyncTask<String, String, JSONObject>{

		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = DataCache.gUser.getUserid();
			String clientid = SystemUtil.getDeviceId(CarInfoActivity.this);
			return new UserWebService(CarInfoActivity.this).getVehicleViolationList(vehicle.getHpzl(), vehicle.getHphm(), userid, clientid);
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			if(JsonUtil.GetJsonStatu(result)){
				List<VehicleViolation> violations = JsonTransfer.fromJson(result, new TypeToken<List<VehicleViolation>>(
		        ) {}.getType());
				if(violations!=null){
					// The full unfiltered list is cached for the detail screen, while only the
					// counted subset below sets this row's value.
					DataCache.violations = violations;
					List<VehicleViolation> v = new ArrayList<VehicleViolation>();
					for(VehicleViolation vv : violations){
						// A violation is counted when its status is "未确认" or when its jkbj flag is
						// anything other than "1".
						if(vv.getZtinfo().equals("未确认") || !vv.getJkbj().equals("1")){
							v.add(vv);
						}
					}
					// Example: two counted violations give "2"; none give "无", and the row then
					// stays non-clickable.
					String value = v.size()==0?"无":v.size()+"";
					for(Item item : data){
						if(item.getName().equals("交通违法")){
							item.setValue(value);
							if(v.size()>0){
								item.setBlnArrowVisible(true);
								item.setBlnClickAble(true);
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}
	
	/**
	 * 机动车解除绑定
	 *
	 */
	class UnBindTask extends AsyncTask<String, String, JSONObject>{

		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = DataCache.gUser.getUserid();
			String clientid = SystemUtil.getDeviceId(CarInfoActivity.this);
			return new UserWebService(CarInfoActivity.this).delUserVehicle(vehicle.getHpzl(), vehicle.getHphm(), userid, clientid);
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			closeIOSProgressDialog();
			// Re-enabled whatever the outcome, undoing onPreExecute so that a failed attempt can
			// be retried.
			btnUnBind.setEnabled(true);
			if(JsonUtil.GetJsonStatu(result)){
				List<vehicle> veh = DataCache.gUser.getVehicle();
				// Keeps the cached user in step with the server, so screens reading
				// DataCache.gUser no longer list this vehicle.
				veh.remove(vehicle);
				MobclickAgent.onEvent(CarInfoActivity.this, "100112");
				finish();
			}else{
				String msg = JsonUtil.GetString(result, "msg");
				// An empty server message falls back to a hint to check the network.
				if(msg.equals("")){
					msg="请检查网络!";
				}
				showShortToast(msg);
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在解除绑定...");
			// Disabled while the request runs so that repeated taps don't start a second unbind.
			btnUnBind.setEnabled(false);
			super.onPreExecute();
		}
	}
}
