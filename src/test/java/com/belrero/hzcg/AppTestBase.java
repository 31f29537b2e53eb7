/*
 * Gives the screen tests shared setup and helpers. Before each test it clears the static DataCache
 * fields and starts StandInServer from stubs/server/data.json. After each test it waits for
 * AsyncTask work to drain, closes the progress dialog and stops the server. waitFor repeatedly
 * idles the main looper so that background replies reach their onPostExecute. logIn, follow and
 * the row helpers drive the screens the way a user taps through them.
 */
package com.belrero.hzcg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.Item;
import com.belrero.util.DialogHelper;

import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StandInServer;

/**
 * Runs each test against a fresh stand-in server on the port of the app's server_url, with the
 * app's caches empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// DataCache fields are static and outlive a single test, so each test starts with no user,
		// licence or violations.
		DataCache.gUser = null;
		DataCache.license = null;
		DataCache.vList = null;
		DataCache.violations = null;
		// Loaded fresh each time, so a test's changes to server.data() stay within that test.
		server = new StandInServer(Paths.get("stubs/server/data.json"));
		server.start(StandInServer.PORT);
	}

	@After
	public void stopServer() {
		// lets the screens' requests still running finish here, not in the next test
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits until no AsyncTask is running or queued on the shared pool.
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		// The progress dialog lives in a static field, and closing it here keeps it out of the
		// next test.
		DialogHelper.closeIOSProgressDialog();
		server.stop();
	}

	/** Lets the main looper run until the condition holds, for 10 s at most. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10_000;
		while (true) {
			// Idling runs posted work such as onPostExecute; the sleep below gives background
			// threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in on LoginActivity as a person does and opens the MainActivity that it starts. */
	protected static MainActivity logIn(String user, String password) {
		// setup runs the create, start and resume callbacks, so the views exist before they are
		// used.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etUser)).setText(user);
		((EditText) login.findViewById(R.id.etPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// Login counts as done when the app caches the user.
		waitFor(() -> DataCache.gUser != null);
		return follow(login, MainActivity.class);
	}

	/** Opens the screen that from started last, which must be a cls. */
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so a second follow sees an earlier
		// start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The screen is built with the same intent, so its extras arrive.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps the row at position. */
	protected static void clickRow(ListView list, int position) {
		// No row view is passed, and the position doubles as the id.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens MainActivity's tab at index tab and taps the row of that tab's list. */
	protected static void clickTabRow(MainActivity main, int tab, int row) {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		shadowOf(Looper.getMainLooper()).idle();
		// Finds the list that the current tab's fragment has placed.
		clickRow(main.findViewById(android.R.id.list), row);
	}

	protected static Item row(ListView list, int position) {
		return (Item) list.getAdapter().getItem(position);
	}

	/** The value of the row named name; null while there is none. */
	protected static String value(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(row(list, i).getName())) {
				return row(list, i).getValue();
			}
		}
		return null;
	}

	/** The years of the blocks that a violations screen shows, in order. */
	protected static String years(LinearLayout llMain) {
		StringBuilder years = new StringBuilder();
		for (int i = 0; i < llMain.getChildCount(); i++) {
			// Every child must contain a tvYear.
			years.append(((TextView) llMain.getChildAt(i).findViewById(R.id.tvYear)).getText()).append(' ');
		}
		// Trimming removes the trailing space, giving for example "2025 2026".
		return years.toString().trim();
	}

	/** Answers the confirmation dialog shown last with its positive button. */
	protected static void confirm() {
		// Idling afterwards lets the click handler's posted work run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
