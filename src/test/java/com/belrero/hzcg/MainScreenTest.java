/*
 * Checks MainActivity after a login. Both ways out, the back key and the right title button, share
 * one helper. It fills every DataCache field, then requires a confirmation before all of them are
 * cleared and the activity finishes. The other tests check the home tab's licence and vehicle rows
 * and the screens they open, the rows offering binding to a user with nothing bound, and the
 * settings tab's basic-info page.
 */
package com.belrero.hzcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.License;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {

	/** Logs in, fills every cache, then exits as exit does: it must ask, then clear them all and finish. */
	private void exitAsksThenClearsEveryCacheAndFinishes(Consumer<MainActivity> exit) {
		MainActivity main = logIn("zhangsan", "123456");
		ListView lvCar = main.findViewById(R.id.lvCar);
		// Waiting for a vehicle status means the asynchronous load has landed. The remaining
		// caches are then set by hand so that clearing each one can be observed.
		waitFor(() -> "逾期未检验".equals(row(lvCar, 2).getValue()));
		DataCache.license = new License();
		DataCache.vList = new ArrayList<>();
		DataCache.violations = new ArrayList<>();

		exit.accept(main);
		// Until the dialog is confirmed, the activity stays open.
		assertFalse(main.isFinishing());
		confirm();
		assertTrue(main.isFinishing());
		assertNull(DataCache.gUser);
		assertNull(DataCache.license);
		assertNull(DataCache.vList);
		assertNull(DataCache.violations);
	}

	@Test
	public void backAsksThenClearsEveryCacheAndFinishes() {
		exitAsksThenClearsEveryCacheAndFinishes(MainActivity::onBackPressed);
	}

	@Test
	public void rightButtonAsksThenClearsEveryCacheAndFinishes() {
		exitAsksThenClearsEveryCacheAndFinishes(main -> main.findViewById(R.id.btnRight).performClick());
	}

	@Test
	public void homeTabListsTheLicenceAndEachVehiclesStatus() {
		MainActivity main = logIn("zhangsan", "123456");
		ListView lvLicense = main.findViewById(R.id.lvLicense), lvCar = main.findViewById(R.id.lvCar);
		assertEquals("441302198001011234", row(lvLicense, 0).getName());
		waitFor(() -> "逾期未检验".equals(row(lvCar, 2).getValue()));
		assertEquals("正常", value(lvCar, "粤L12345"));

		clickRow(lvLicense, 0);
		follow(main, LicenseInfoActivity.class);
		clickRow(lvCar, 2);
		Intent carInfo = shadowOf(main).getNextStartedActivity();
		// Row 2 maps to vehicle index 1, so the vehicle rows start one after the list's first row.
		assertEquals(1, carInfo.getIntExtra("idx", -1));
		assertEquals("1", carInfo.getStringExtra("from"));
	}

	@Test
	public void homeTabOffersBindingWhenNothingIsBound() {
		// For this user, row 0 of both lists leads to a binding screen instead of to details.
		MainActivity main = logIn("lisi", "654321");
		ListView lvLicense = main.findViewById(R.id.lvLicense), lvCar = main.findViewById(R.id.lvCar);
		assertEquals("还没绑定驾驶证,现在去绑定!", row(lvLicense, 0).getName());
		clickRow(lvLicense, 0);
		follow(main, BindingLicenseActivity.class);
		clickRow(lvCar, 0);
		follow(main, BindingCarActivity.class);
	}

	@Test
	public void settingsTabShowsTheUsersBasicInfo() {
		MainActivity main = logIn("zhangsan", "123456");
		// Row 0 of tab 3, settings, opens the basic-info page.
		clickTabRow(main, 3, 0);
		ListView info = follow(main, BaseInfoActivity.class).findViewById(R.id.lvInfo);
		assertEquals("张三", value(info, "用户姓名"));
		assertEquals("441302198001011234", value(info, "身份证号码"));
		assertEquals("惠州市惠城区演达大道1号", value(info, "联系地址"));
		assertEquals("516001", value(info, "邮政编码"));
		assertEquals("13800000001", value(info, "手机号码"));
	}
}
