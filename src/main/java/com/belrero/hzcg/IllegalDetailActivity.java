/*
 * Shows a vehicle's traffic violations grouped by year, newest first. If DataCache.violations is
 * already filled, for example by the car-info screen, it renders at once. Otherwise
 * LoadViolationTask fetches the list for the vehicle at the idx extra, stores it in the cache and
 * then renders it. genal sorts the cached list in place, collects the distinct years, and adds one
 * year block per year through genalDetail, each holding one entry per violation through
 * genalDetailView. A failed load or an empty list shows the no-data text instead of the scroll
 * view.
 */
package com.belrero.hzcg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.VehicleViolation;
import com.belrero.hzcg.model.vehicle;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.DensityHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.util.StringUtils;
import com.belrero.util.SystemUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class IllegalDetailActivity extends BaseActivity {

	private ScrollView svSP;
	private TextView tvHphm;
	private TextView tvNoData;
	private LinearLayout llMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_illegaldetail);
		init();
	}

	private void init() {
		setTitle("机动车违法信息");
		svSP = (ScrollView) findViewById(R.id.svSP);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		tvHphm = (TextView) findViewById(R.id.tvHphm);

		// A cached list is reused without a network call, so the screen shows whatever the last
		// lookup stored in DataCache.
		if (DataCache.violations == null) {
			int idx = getIntent().getIntExtra("idx", 0);
			vehicle veh = DataCache.gUser.getVehicle().get(idx);
			// Plate type and plate number arrive in the task as params[0] and params[1].
			new LoadViolationTask().execute(veh.getHpzl(), veh.getHphm());
		} else {
			genal();
		}
	}

	private void setNoData() {
		tvNoData.setVisibility(View.VISIBLE);
		svSP.setVisibility(View.GONE);
	}

	private void genal() {
		if (DataCache.violations != null) {
			List<VehicleViolation> violations = DataCache.violations;
			// An empty list only switches to the no-data view; the loops below then add nothing.
			if (violations.size() == 0) {
				setNoData();
			}
			// Sorts oldest-first by violation time, and the reverse that follows gives
			// newest-first; both steps reorder the shared cached list itself.
			Collections.sort(violations, new Comparator<VehicleViolation>() {

				@Override
				public int compare(VehicleViolation lhs, VehicleViolation rhs) {
					Date v1 = StringUtils.toDate(lhs.getWfsj());
					Date v2 = StringUtils.toDate(rhs.getWfsj());
					return v1.compareTo(v2);
				}
			});
			Collections.reverse(violations);
			List<List<VehicleViolation>> data = new ArrayList<List<VehicleViolation>>();
			List<Integer> year = new ArrayList<Integer>();
			for (int i = 0; i < violations.size(); i++) {
				Date date = StringUtils.toDate(violations.get(i).getWfsj());
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// Only unseen years are added. Because the list is newest-first, years end up in
				// descending order.
				if (year.size() == 0 || !isIn(year, cal.get(Calendar.YEAR))) {
					year.add(cal.get(Calendar.YEAR));
				}
			}
			// Each year's pass keeps the newest-first order. For example, times 2015-03, 2014-07
			// and 2015-01 sort to 2015-03, 2015-01, 2014-07, giving the groups [2015-03, 2015-01]
			// and then [2014-07].
			for (Integer iYear : year) {
				List<VehicleViolation> vv = new ArrayList<VehicleViolation>();
				for (int i = 0; i < violations.size(); i++) {
					Date date = StringUtils
							.toDate(violations.get(i).getWfsj());
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					if (cal.get(Calendar.YEAR) == iYear) {
						vv.add(violations.get(i));
					}
				}
				data.add(vv);
			}

			for (List<VehicleViolation> vv : data) {
				llMain.addView(genalDetail(vv));
			}
		}
	}

	/**
	 * 判断集合中是否存在指定Integer
	 */
	private boolean isIn(List<Integer> year, int result) {
		// A linear scan; in i == result the Integer is unboxed, so values are compared rather than
		// object identity.
		boolean rel = false;
		for (Integer i : year) {
			if (i == result) {
				rel = true;
				break;
			}
		}
		return rel;
	}

	/**
	 * 生成具体明细
	 */
	private View genalDetail(List<VehicleViolation> violation) {
		LinearLayout view = (LinearLayout) View.inflate(this, R.layout.view_illegal, null);
		ImageView ivJ = (ImageView) view.findViewById(R.id.ivJ);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ivJ.getLayoutParams();
		// The icon width scales with the screen at 46/640 of its width; for example, 1080 px gives
		// 1080*46/640 = 77 after integer division.
		lParams.width = DensityHelper.getScreenWidth(this) * 46 / 640;

		TextView tvYear = (TextView) view.findViewById(R.id.tvYear);
		Date date = StringUtils.toDate(violation.get(0).getWfsj());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Each group holds at least one violation, since its year was taken from one; every year
		// block rewrites the shared plate header, so the last block built sets the final text.
		tvHphm.setText(violation.get(0).getHphm());
		tvYear.setText(cal.get(Calendar.YEAR) + "");
		for (VehicleViolation v : violation) {
			view.addView(genalDetailView(v));
		}
		return view;
	}

	/**
	 * 生成交通违法视图
	 */
	private View genalDetailView(VehicleViolation violation) {
		View view = View.inflate(this, R.layout.view_illegaldetail, null);

		TextView tvDay = (TextView) view.findViewById(R.id.tvDay);
		TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tvDay
				.getLayoutParams();
		lParams.setMargins(DensityHelper.dip2px(this, 10), 0,
				DensityHelper.dip2px(this, 10), 0);
		Date date = StringUtils.toDate(violation.getWfsj());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.MONTH is zero-based, hence the +1; for example, 5 March at 09:07 shows "03.05"
		// and "09:07".
		tvDay.setText(not10Add0(cal.get(Calendar.MONTH) + 1) + "."
				+ not10Add0(cal.get(Calendar.DAY_OF_MONTH)));
		tvTime.setText(not10Add0(cal.get(Calendar.HOUR_OF_DAY)) + ":"
				+ not10Add0(cal.get(Calendar.MINUTE)));
		String info = "违法行为:" + violation.getWfxw();
		info += "\n违法地点:" + violation.getWfdz();
		info += "\n罚款金额:" + violation.getFkje();
		info += "\n违章扣分:" + violation.getWfjfs();
		tvContent.setText(info);
		return view;
	}

	/**
	 * 判断10前加0
	 */
	private String not10Add0(int date) {
		// Pads single digits only: 7 becomes "07", while 12 stays "12".
		if (date >= 10) {
			return date + "";
		} else {
			return "0" + date;
		}
	}

	/**
	 * 机动车违法信息加载
	 * 
	 */
	class LoadViolationTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = DataCache.gUser.getUserid();
			String clientid = SystemUtil.getDeviceId(IllegalDetailActivity.this);
			return new UserWebService(IllegalDetailActivity.this)
					.getVehicleViolationList(params[0], params[1], userid,
							clientid);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Closes the dialog opened in onPreExecute before either branch runs.
			closeIOSProgressDialog();
			if (JsonUtil.GetJsonStatu(result)) {
				List<VehicleViolation> violations = JsonTransfer.fromJson(
						result,
						new TypeToken<List<VehicleViolation>>() {
						}.getType());
				// Stored in the cache because genal reads only the cache when it renders this
				// result.
				DataCache.violations = violations;
				genal();
			} else {
				setNoData();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在加载...");
			super.onPreExecute();
		}
	}
}
