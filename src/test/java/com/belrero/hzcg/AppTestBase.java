package com.belrero.hzcg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belrero.hzcg.common.DataCache;
import com.belrero.util.DialogHelper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		DataCache.gUser = null;
		DataCache.license = null;
		DataCache.vList = null;
		DataCache.violations = null;
		server = new StandInServer(Paths.get("stubs/server/data.json"));
		server.start(StandInServer.PORT);
	}

	@After
	public void stopServer() {
		DialogHelper.closeIOSProgressDialog();
		server.stop();
	}

	/** Lets the main looper run until the condition holds, for 10 s at most. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10_000;
		while (true) {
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

	/** Clicks the row at position as a person taps it. */
	protected static void clickRow(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 10_000);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
