/*
 * Binds a new vehicle to the user: the plate number is typed, the plate type is picked from a
 * dialog, and SubmitTask sends both to the server. On success the background task appends the
 * vehicle to DataCache.gUser's vehicle list and fetches its details to fill that cached entry, so
 * BindedCarActivity shows it with its status on resume. onPostExecute reports only the outcome of
 * the bind call itself.
 */
package com.belrero.hzcg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.VehicleInfo;
import com.belrero.hzcg.model.vehicle;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.util.SystemUtil;

import java.util.List;

import org.json.JSONObject;

public class BindingCarActivity extends BaseActivity {

	Button btnSubmit;
	EditText etCphm, etHpzl;

	/**
	 * Parallel to values: the name at index i is shown to the user and the code at the same index
	 * is sent. Both arrays hold 30 entries.
	 */
	private String[] names = { "大型汽车", "小型汽车", "使馆汽车", "领馆汽车", "境外汽车",
			"外籍汽车", "普通摩托车", "轻便摩托车", "使馆摩托车", "领馆摩托车", "境外摩托车", "外籍摩托车",
			"低速车", "拖拉机", "挂车", "教练汽车", "教练摩托车", "试验汽车", "试验摩托车", "临时入境汽车",
			"临时入境摩托车", "临时行驶车", "警用汽车", "警用摩托", "原农机号牌", "香港入出境车", "澳门入出境车",
			"武警号牌", "军队号牌", "其他号牌" };
	/**
	 * Codes run 01 to 27 by position, then jump to 31, 32 and 99, so a code cannot be derived as
	 * index + 1; for example, index 27 sends "31".
	 */
	private String[] values = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "31", "32", "99" };
	/**
	 * Defaults to "02", the code paired with the second name, so a submit without opening the
	 * picker sends that type.
	 */
	private String carTypeString = "02";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bindingcar);
		init();
	}

	private void init() {
		setTitle("机动车绑定");
		etCphm = (EditText) findViewById(R.id.etCphm);
		etHpzl = (EditText) findViewById(R.id.etHpzl);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(clickListener);
		etHpzl.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnSubmit) {
				submit();
			} else if (v.getId() == R.id.etHpzl) {
				startSelect();
			}
		}
	};

	private void submit() {
		// Only the plate number is checked; the type always has a value because of the default.
		if (etCphm.getText().toString().equals("")) {
			etCphm.setError("请填写号牌号码!");
		} else {
			new SubmitTask().execute("");
		}
	}

	class SubmitTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = DataCache.gUser.getUserid();
			String clientid = SystemUtil.getDeviceId(BindingCarActivity.this);
			String hpzl = carTypeString;
			// The fixed character 粤 is prefixed to what the user typed, so typing A12345 sends
			// 粤A12345. The same prefixed value is used for the cache entry and the detail lookup.
			String hphm = "粤" + etCphm.getText().toString();
			UserWebService ws = new UserWebService(BindingCarActivity.this);
			JSONObject result = ws
					.addUserVehicle(hpzl, hphm, userid, clientid);
			if (JsonUtil.GetJsonStatu(result)) {
				vehicle mvehicle = new vehicle();
				mvehicle.setHphm("粤" + etCphm.getText().toString());
				mvehicle.setHpzl(carTypeString);
				// The vehicle is added to the cache before the detail lookup, so the loop below
				// can find it by plate.
				DataCache.gUser.getVehicle().add(mvehicle);
				// 绑定成功后查询车辆详细信息并写入缓存
				JSONObject result1 = new UserWebService(BindingCarActivity.this)
						.getVehicle(hpzl, hphm, userid, clientid);
				if (JsonUtil.GetJsonStatu(result1)) {
					List<VehicleInfo> list = JsonTransfer.fromJson(result1,
							new TypeToken<List<VehicleInfo>>() {
							}.getType());
					// Only the first returned record is used. It is copied onto every cached
					// vehicle whose plate matches ignoring case, including an earlier entry with
					// the same plate. A failed or empty lookup leaves the new entry with only
					// plate and type, and the bind still counts as successful because only the
					// bind result is returned.
					if (list != null && list.size() > 0) {
						List<vehicle> list2 = DataCache.gUser.getVehicle();
						for (vehicle v : list2) {
							if (v.getHphm().equalsIgnoreCase(hphm)) {
								v.setZtmc(list.get(0).getZtmc());
								v.setCcdjrq(list.get(0).getCcdjrq());
								v.setCllxmc(list.get(0).getCllxmc());
								v.setClpp1(list.get(0).getClpp1());
								v.setCsysmc(list.get(0).getCsysmc());
								v.setYxqz(list.get(0).getYxqz());
								v.setDjzsbh(list.get(0).getDjzsbh());
							}
						}
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			closeIOSProgressDialog();
			btnSubmit.setEnabled(true);
			if (JsonUtil.GetJsonStatu(result)) {
				showShortToast("绑定成功");
				MobclickAgent.onEvent(BindingCarActivity.this, "100110");
				finish();
			} else {
				String msgString = JsonUtil.GetString(result, "msg");
				if (msgString.equals("")) {
					msgString = "请检查网络!";
				}
				showShortToast(msgString);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在绑定...");
			btnSubmit.setEnabled(false);
			super.onPreExecute();
		}
	}

	private void startSelect() {
		final Context dialogContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		String cancel = "取消";

		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, names);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("请选择");
		// No item is preselected (-1); a pick stores the code at that index and writes the
		// matching name into the type field.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						carTypeString = values[which];
						etHpzl.setText(names[which]);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
