/*
 * Checks the vehicle screens after logging in as a user with two bound vehicles. It covers the
 * details page opened from the home tab, the own-vehicles list and its violation pages, binding a
 * vehicle and unbinding one. Where data changes, each test checks both the screens and
 * DataCache.gUser, and also the served data, which the bind and unbind calls change in memory.
 */
package com.belrero.hzcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.hzcg.common.DataCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class VehicleTest extends AppTestBase {

	@Test
	public void vehicleInfoCountsItsViolationsAndOpensThemNewestYearFirst() {
		MainActivity main = logIn("zhangsan", "123456");
		ListView lvCar = main.findViewById(R.id.lvCar);
		// Row 1 is the first vehicle, and its status showing means the vehicle data has loaded.
		waitFor(() -> "正常".equals(row(lvCar, 1).getValue()));
		clickRow(lvCar, 1);
		CarInfoActivity info = follow(main, CarInfoActivity.class);
		ListView rows = info.findViewById(R.id.lvCarInfo);
		assertEquals("粤L12345", info.getTitle().toString());
		assertEquals("440010123456", value(rows, "登记证书编号"));
		assertEquals("大众汽车牌", value(rows, "品牌型号"));
		assertEquals("2018-03-20", value(rows, "注册日期"));
		// Opened from the home tab, the page hides the unbind button. Opened from the own-vehicles
		// list, as in the unbinding test, it offers it.
		assertEquals(View.GONE, info.findViewById(R.id.btnUnBind).getVisibility());
		// two unsettled violations count; the paid one (jkbj 1) does not
		waitFor(() -> "2".equals(value(rows, "交通违法")));

		// The last row is the violation count, and clicking it opens that vehicle's violations.
		clickRow(rows, rows.getAdapter().getCount() - 1);
		IllegalDetailActivity detail = follow(info, IllegalDetailActivity.class);
		// The two violation years must be listed newest first.
		assertEquals("2026 2025", years(detail.findViewById(R.id.llMain)));
	}

	@Test
	public void ownVehiclesListOpensTheChosenVehiclesViolations() {
		MainActivity main = logIn("zhangsan", "123456");
		clickTabRow(main, 1, 0);
		BindedCarActivity cars = follow(main, BindedCarActivity.class);
		ListView lvCars = cars.findViewById(R.id.lvCars);
		// The button to bind more is hidden for this user.
		assertEquals(View.GONE, cars.findViewById(R.id.btnToBind).getVisibility());

		// Rows 1 and 2 are the two vehicles.
		clickRow(lvCars, 1);
		IllegalDetailActivity first = follow(cars, IllegalDetailActivity.class);
		// Two children under llMain, one per year, mark the load as finished.
		waitFor(() -> ((LinearLayout) first.findViewById(R.id.llMain)).getChildCount() == 2);
		assertEquals("粤L12345", ((TextView) first.findViewById(R.id.tvHphm)).getText().toString());
		assertEquals("2026 2025", years(first.findViewById(R.id.llMain)));

		clickRow(lvCars, 2);
		IllegalDetailActivity second = follow(cars, IllegalDetailActivity.class);
		// The second vehicle has no violations, so the no-data view is shown.
		waitFor(() -> second.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
	}

	@Test
	public void bindingAVehicleCachesItsDetailsAndARefusalShowsTheMessage() {
		logIn("zhangsan", "123456");
		BindingCarActivity bind = Robolectric.buildActivity(BindingCarActivity.class).setup().get();
		EditText etCphm = bind.findViewById(R.id.etCphm);
		// This plate, with the plate type left at its default, is already bound. The server
		// refuses it, and the screen stays open with the server's message as a toast.
		etCphm.setText("L12345");
		bind.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "该机动车已绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());

		// Picking item 0 of the plate type dialog changes the type before a plate that is not yet
		// bound is sent.
		bind.findViewById(R.id.etHpzl).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("大型汽车", ((EditText) bind.findViewById(R.id.etHpzl)).getText().toString());
		etCphm.setText("LA8888");
		bind.findViewById(R.id.btnSubmit).performClick();
		waitFor(bind::isFinishing);
		// The new vehicle is appended third to gUser's list with its fetched details, and the
		// served user record gains it too.
		assertEquals(3, DataCache.gUser.getVehicle().size());
		assertEquals("440010111222", DataCache.gUser.getVehicle().get(2).getDjzsbh());
		assertEquals("重型厢式货车", DataCache.gUser.getVehicle().get(2).getCllxmc());
		assertEquals(3, server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("vehicle").size());
	}

	@Test
	public void unbindingAVehicleRemovesItFromTheServerAndTheLists() {
		MainActivity main = logIn("zhangsan", "123456");
		clickTabRow(main, 3, 1);
		BindedCarActivity cars = follow(main, BindedCarActivity.class);
		// Row 2 of this list is the second vehicle.
		clickRow(cars.findViewById(R.id.lvCars), 2);
		CarInfoActivity info = follow(cars, CarInfoActivity.class);
		assertEquals("粤L67890", info.getTitle().toString());

		info.findViewById(R.id.btnUnBind).performClick();
		confirm();
		waitFor(info::isFinishing);
		// One vehicle is left, both cached and on the server. A list rebuilt from the same intent
		// then has two rows: the remaining vehicle plus the list's first row.
		assertEquals(1, DataCache.gUser.getVehicle().size());
		assertEquals(1, server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("vehicle").size());
		BindedCarActivity again = Robolectric.buildActivity(BindedCarActivity.class, cars.getIntent()).setup().get();
		assertEquals(2, again.<ListView>findViewById(R.id.lvCars).getAdapter().getCount());
	}
}
