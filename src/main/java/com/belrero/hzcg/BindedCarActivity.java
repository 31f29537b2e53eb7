/*
 * Lists the user's bound vehicles from DataCache.gUser and routes taps to either violation details
 * or vehicle details, depending on the "from" extra. Row 0 is always a header or an empty-state
 * placeholder, so each vehicle row sits one position below its index in the cached vehicle list.
 * The list is rebuilt in onResume, so a vehicle that BindingCarActivity appends to the same cached
 * list appears when the user returns.
 */
package com.belrero.hzcg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.adapter.ListAdapter;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.Item;
import com.belrero.hzcg.model.vehicle;

import java.util.ArrayList;
import java.util.List;

public class BindedCarActivity extends BaseActivity {

	TextView tvTitle;
	ListView lvCars;
	Button btnToBind;
	String from;

	ListAdapter adapter;
	List<Item> list2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bindedcar);
		init();
	}

	private void init() {
		setTitle("机动车绑定");
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvCars = (ListView) findViewById(R.id.lvCars);
		list2 = new ArrayList<Item>();
		adapter = new ListAdapter(this, list2);
		lvCars.setAdapter(adapter);
		lvCars.setOnItemClickListener(itemClickListener);
		btnToBind = (Button) findViewById(R.id.btnToBind);
		btnToBind.setOnClickListener(clickListener);
		from = getIntent().getStringExtra("from");
		// A "from" of "1" turns the screen into the list of vehicles with unprocessed violations
		// and hides the bind button; any other value keeps bind mode.
		if (from.equals("1")) {
			tvTitle.setText("当前违法未处理机动车列表");
			btnToBind.setVisibility(View.GONE);
		}

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View convertView,
				int position, long id) {
			// Position 0 is the header or placeholder row and opens the bind screen. Other
			// positions map to a vehicle index; for example, position 3 sends idx 2, the third
			// cached vehicle.
			if (position != 0) {
				if (from.equals("1")) {
					// The cached violations are reset to null before IllegalDetailActivity is
					// opened for the chosen vehicle.
					DataCache.violations = null;
					Bundle bundle = new Bundle();
					bundle.putInt("idx", position - 1);
					MobclickAgent.onEvent(BindedCarActivity.this, "100105");
					openActivity(IllegalDetailActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("idx", position - 1);
					bundle.putString("from", "2");
					openActivity(CarInfoActivity.class, bundle);
				}
			} else {
				openActivity(BindingCarActivity.class);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (DataCache.gUser.getVehicle() == null
				|| DataCache.gUser.getVehicle().size() == 0) {
			setEmptyCar();
		} else {
			setCar();
		}
	}

	private void setEmptyCar() {
		list2.clear();
		Item item3 = new Item();
		item3.setBlnArrowVisible(true);
		item3.setBlnRed(false);
		item3.setBlnValueVisible(false);
		item3.setName("还没绑定车辆");
		item3.setValue("");
		item3.setTag("1");
		list2.add(item3);
		adapter.notifyDataSetChanged();
	}

	private void setCar() {
		// Clearing first stops repeated onResume calls from duplicating rows. The header is an
		// ordinary item whose value column holds the status heading.
		list2.clear();
		Item item3 = new Item();
		item3.setBlnArrowVisible(false);
		item3.setBlnRed(false);
		item3.setBlnValueVisible(true);
		item3.setName("车牌号码");
		item3.setValue("状态");
		item3.setTag("1");
		list2.add(item3);
		List<vehicle> list = DataCache.gUser.getVehicle();
		for (int i = 0; i < list.size(); i++) {
			Item item = new Item();
			item.setBlnArrowVisible(true);
			item.setBlnRed(false);
			item.setBlnValueVisible(true);
			item.setName(list.get(i).getHphm());
			item.setValue(list.get(i).getZtmc());
			item.setTag("1");
			list2.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openActivity(BindingCarActivity.class);
		}
	};
}
