/*
 * Covers the login screen's side menu and the screens around it. Menu rows 0 to 3 open feedback,
 * about, the terms page and a version check, the help link opens a bundled page, and the back key
 * needs confirming. The feedback form is checked for its length limits and for what reaches the
 * server. The about page is checked for the version and update day, and the startup version check
 * for saving the offered package in the cache folder and starting its install.
 */
package com.belrero.hzcg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SideMenuTest extends AppTestBase {

	/** Slides the login screen's side menu open and returns its list. */
	private static ListView openMenu(LoginActivity login) {
		// The drawer is taken as the first child of the content view, so this helper relies on the
		// layout keeping it there.
		DrawerLayout drawer = (DrawerLayout) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		drawer.openDrawer(Gravity.RIGHT);
		// The drawer opens by animation. The looper is run for a second and a scroll step computed
		// so it has fully opened before its state is asserted.
		shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(login.getMainLooper()).idle();
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		// The menu list belongs to the fragment with id sliding_menu, not to the activity's own
		// views.
		return ((ListFragment) login.getSupportFragmentManager().findFragmentById(R.id.sliding_menu)).getListView();
	}

	@Test
	public void menuRowsOpenFeedbackAboutTermsAndCheckTheVersion() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ListView menu = openMenu(login);
		clickRow(menu, 0);
		follow(login, FeedBackActivity.class);
		clickRow(menu, 1);
		follow(login, AboutActivity.class);
		clickRow(menu, 2);
		WebView terms = (WebView) ((ViewGroup) follow(login, TermActivity.class).findViewById(R.id.base_content)).getChildAt(0);
		// The terms come from a bundled asset, not from the server.
		assertEquals("file:///android_asset/term.html", shadowOf(terms).getLastLoadedUrl());

		clickRow(menu, 3);
		// With the served app version unchanged, the check finds nothing newer. Raising it to 2
		// makes the same row offer a download instead.
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		server.data().getAsJsonObject("app").addProperty("appversion", "2");
		clickRow(menu, 3);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("检查到新版本，是否下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void registrationHelpShowsItsPage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tvHelp).performClick();
		RegisterHelpActivity help = follow(login, RegisterHelpActivity.class);
		WebView page = (WebView) ((ViewGroup) help.findViewById(R.id.base_content)).getChildAt(0);
		assertEquals("file:///android_asset/register_help.html", shadowOf(page).getLastLoadedUrl());
		// Opening the asset proves that the page the WebView loads really ships with the app.
		help.getAssets().open("register_help.html").close();
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Both key down and key up are sent. The activity must still be open until the dialog is
		// confirmed.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(login.isFinishing());
		confirm();
		assertTrue(login.isFinishing());
	}

	@Test
	public void feedbackOfOneToAHundredCharactersReachesTheServer() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText field = feedback.findViewById(R.id.et_feedback);
		feedback.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请先填写建议再提交", field.getError().toString());
		// new char[101] holds 101 '\0' characters, which replace turns into 101 copies of one
		// character, one over the limit.
		field.setText(new String(new char[101]).replace('\0', '好'));
		feedback.findViewById(R.id.btnSubmit).performClick();
		assertEquals("建议请控制在100字以内", field.getError().toString());

		// A valid text is sent and the screen finishes. The served feedback list then holds it as
		// its first entry.
		field.setText("希望增加违法缴款功能");
		feedback.findViewById(R.id.btnSubmit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("希望增加违法缴款功能",
				server.data().getAsJsonArray("feedback").get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void aboutShowsTheVersionNameAndTheUpdateDate() throws Exception {
		// The package info Robolectric keeps for the app is edited to a known last update time,
		// which the about page must show with dots as separators.
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.belrero.hzcg");
		info.lastUpdateTime = new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-04").getTime();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tvVision)).getText().toString());
		assertEquals("2026.03.04", ((TextView) about.findViewById(R.id.tvUpdatetime)).getText().toString());
	}

	@Test
	public void startupCheckOffersANewerVersionAndDownloadsIt() throws Exception {
		// The version is raised before logging in, so the check made at startup finds a newer one.
		server.data().getAsJsonObject("app").addProperty("appversion", "2");
		MainActivity main = logIn("zhangsan", "123456");
		// the login's progress dialog is an AlertDialog too: wait for the offer itself
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved update.apk must equal the served package byte for byte, so the whole download
		// was written.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/hzcg.apk")),
				Files.readAllBytes(new File(main.getCacheDir(), "update.apk").toPath()));
	}
}
