/*
 * Drives the login screen end to end. An empty user name is refused before anything starts, a
 * wrong password leaves DataCache.gUser null, and the right one fills it and starts MainActivity.
 * A second login screen must then show the saved name, and MainActivity, built from the captured
 * intent, must show the four tabs and take its title from the current one.
 */
package com.belrero.hzcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;

import com.belrero.hzcg.common.DataCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void logsInSavesTheUserNameAndOpensTheFourTabs() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText etUser = login.findViewById(R.id.etUser), etPwd = login.findViewById(R.id.etPwd);

		login.findViewById(R.id.btnLogin).performClick();
		// An empty user name is flagged on the field itself, and no activity is started.
		assertEquals("请填写用户名!", etUser.getError().toString());
		assertNull(shadowOf(login).getNextStartedActivity());

		etUser.setText("zhangsan");
		etPwd.setText("wrong");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(DataCache.gUser);

		etPwd.setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		// gUser being set marks the end of the successful login, so only after this is the started
		// intent read.
		waitFor(() -> DataCache.gUser != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("U0001", DataCache.gUser.getUserid());
		assertEquals(2, DataCache.gUser.getVehicle().size());

		// A fresh instance reads the remembered name, which proves it outlived the first screen.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("zhangsan", ((EditText) again.findViewById(R.id.etUser)).getText().toString());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		for (String label : new String[] { "首页", "机动车", "驾驶证", "设置" }) {
			assertNotNull(shadowOf(tabs).getSpecByTag(label));
		}
		assertEquals("首页", main.getTitle().toString());
		// Index 2 is the third label, the driving licence tab, so the title follows the selected
		// tab.
		tabs.setCurrentTab(2);
		assertEquals("驾驶证", main.getTitle().toString());
	}
}
