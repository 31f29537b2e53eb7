/*
 * Covers the licence screens for users zhangsan, who has a bound licence, and lisi, who has none.
 * The violations tab groups the cached violations into one block per year. The info screen lists
 * licence rows and opens the violations. Binding checks two fields locally and one combination on
 * the server. Unbinding clears the caches and the server's record. Each test reads DataCache after
 * waiting for the screen's request to finish, and some change the server's data before logging in.
 */
package com.belrero.hzcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrero.hzcg.common.DataCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LicenseTest extends AppTestBase {

	@Test
	public void licenceTabShowsTheLicencesViolationsOneBlockAYear() {
		// Tab 2 loads the licence's violations into DataCache.vList.
		MainActivity main = logIn("zhangsan", "123456");
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		waitFor(() -> DataCache.vList != null);
		assertEquals(3, DataCache.vList.size());
		LinearLayout llMain = main.findViewById(R.id.llMain);
		// Two year blocks; child 1 is the 2026 block.
		assertEquals("2025 2026", years(llMain));
		// the year's header, then its two violations
		assertEquals(3, ((LinearLayout) llMain.getChildAt(1)).getChildCount());
	}

	@Test
	public void violationsAtTheSameTimeStillSortIntoTheirYears() {
		// each of the three violations eleven times over: enough for the sort to merge runs
		JsonArray violations = server.data().getAsJsonArray("licenceViolations");
		// Copying index i while the list grows repeats the first three in their order. That gives
		// 33 entries, 11 of each.
		for (int i = 0; i < 30; i++) {
			violations.add(violations.get(i).deepCopy());
		}
		MainActivity main = logIn("zhangsan", "123456");
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		waitFor(() -> DataCache.vList != null);
		LinearLayout llMain = main.findViewById(R.id.llMain);
		assertEquals("2025 2026", years(llMain));
		// One header plus twice 11 violations gives 23.
		assertEquals(23, ((LinearLayout) llMain.getChildAt(1)).getChildCount());
	}

	@Test
	public void licenceInfoShowsItsRowsAndOpensItsViolations() {
		logIn("zhangsan", "123456");
		LicenseInfoActivity info = Robolectric.buildActivity(LicenseInfoActivity.class).setup().get();
		ListView lvInfo = info.findViewById(R.id.lvInfo);
		// The violations row reads 3 only once the licence and its violations have loaded.
		waitFor(() -> "3".equals(value(lvInfo, "交通违法")));
		assertEquals("C1", DataCache.license.getZjcx());
		assertEquals("441300100001", value(lvInfo, "档案编号"));
		assertEquals("C1", value(lvInfo, "准驾车型"));
		assertEquals("2030-04-10", value(lvInfo, "有效期止"));
		assertEquals("5", value(lvInfo, "累计记分"));

		// The row at index 9 opens the licence's violations.
		clickRow(lvInfo, 9);
		LicenseIllegalDetailActivity detail = follow(info, LicenseIllegalDetailActivity.class);
		assertEquals("2025 2026", years(detail.findViewById(R.id.llMain)));
	}

	@Test
	public void bindingALicenceChecksItsFieldsAndTheServerAndCachesIt() {
		// lisi starts with no licence bound.
		logIn("lisi", "654321");
		BindingLicenseActivity bind = Robolectric.buildActivity(BindingLicenseActivity.class).setup().get();
		EditText etHpzl = bind.findViewById(R.id.etHpzl), etDocNum = bind.findViewById(R.id.etDocNum);
		bind.findViewById(R.id.btnSubmit).performClick();
		// The licence number is checked first and its error appears on etHpzl.
		assertEquals("驾驶证号不能为空!", etHpzl.getError().toString());
		etHpzl.setText("441302199005051234");
		bind.findViewById(R.id.btnSubmit).performClick();
		assertEquals("档案编号不能为空!", etDocNum.getError().toString());

		etDocNum.setText("441300100001");
		bind.findViewById(R.id.btnSubmit).performClick();
		// The server rejects this number pair, and the screen stays open with its message.
		waitFor(() -> "驾驶证号或档案编号不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());

		etDocNum.setText("441300100002");
		bind.findViewById(R.id.btnSubmit).performClick();
		// After a successful bind the screen finishes and the cached user holds the new values.
		waitFor(bind::isFinishing);
		assertEquals("441302199005051234", DataCache.gUser.getDrvlicense());
		assertEquals("441300100002", DataCache.gUser.getDocNum());
	}

	@Test
	public void unbindingTheLicenceClearsItsCachesAndOpensBinding() {
		MainActivity main = logIn("zhangsan", "123456");
		// Opening the info screen fills the licence caches, so the test can then check that
		// unbinding empties them.
		LicenseInfoActivity info = Robolectric.buildActivity(LicenseInfoActivity.class).setup().get();
		waitFor(() -> DataCache.vList != null);
		// Tab 3, row 2 opens the bound licence screen.
		clickTabRow(main, 3, 2);
		BindedLicenseActivity binded = follow(main, BindedLicenseActivity.class);
		assertEquals("441302198001011234", ((EditText) binded.findViewById(R.id.etHpzl)).getText().toString());

		binded.findViewById(R.id.btnSubmit).performClick();
		// Unbinding asks first, and the positive answer sends the request.
		confirm();
		waitFor(binded::isFinishing);
		follow(binded, BindingLicenseActivity.class);
		assertNull(DataCache.gUser.getDrvlicense());
		assertNull(DataCache.license);
		assertNull(DataCache.vList);
		// The server's copy of the first user shows the licence removed.
		JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
		assertEquals("", user.get("drvlicense").getAsString());
	}
}
