/*
 * Exercises the violation query screen against StandInServer: visitor entry, captcha refresh,
 * field checks in a fixed order, a wrong then a right captcha, and the server's message for an
 * unknown vehicle. Each error check clicks submit with one more field filled, so the expected
 * message is always for the next field still empty or rejected. The captcha answer is read from
 * the server under the client id the app sends.
 */
package com.belrero.hzcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class IllegalQueryTest extends AppTestBase {

	/**
	 * Null until a bitmap is placed in the captcha view.
	 */
	private static Bitmap captchaShown(IllegalQueryActivity query) {
		ImageView image = query.findViewById(R.id.imgVericode);
		return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
	}

	private static String errorOf(IllegalQueryActivity query, int id) {
		CharSequence error = ((EditText) query.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void visitorQueriesAVehicleWithTheCaptcha() {
		// The client id is made "device-1" so the server's captcha for it can be read.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnVisitor).performClick();
		IllegalQueryActivity query = follow(login, IllegalQueryActivity.class);
		waitFor(() -> captchaShown(query) != null);
		Bitmap first = captchaShown(query);
		// The answer to the captcha shown first, kept to use later as a wrong answer.
		String firstCode = server.captcha("device-1");
		// Tapping the image fetches a new captcha and shows the progress bar until it arrives.
		query.findViewById(R.id.imgVericode).performClick();
		assertEquals(View.VISIBLE, query.findViewById(R.id.pbimg).getVisibility());
		// Compares object identity, because a new bitmap object means a new image.
		waitFor(() -> captchaShown(query) != first);
		assertEquals(View.GONE, query.findViewById(R.id.pbimg).getVisibility());

		View submit = query.findViewById(R.id.btnSubmit);
		submit.performClick();
		assertEquals("车牌号码不能为空!", errorOf(query, R.id.etCphm));
		((EditText) query.findViewById(R.id.etCphm)).setText("la8888");
		submit.performClick();
		assertEquals("车牌识别代码格式不对!", errorOf(query, R.id.etCpsbm));
		((EditText) query.findViewById(R.id.etCpsbm)).setText("111222");
		submit.performClick();
		assertEquals("发动机格式不对!", errorOf(query, R.id.etFdj));
		((EditText) query.findViewById(R.id.etFdj)).setText("0011");
		submit.performClick();
		assertEquals("号牌种类不能为空!", errorOf(query, R.id.etHpzl));
		query.findViewById(R.id.etHpzl).performClick();
		// Picks the first plate type from the chooser dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		submit.performClick();
		assertEquals("验证码不能为空!", errorOf(query, R.id.etVericode));

		String code = server.captcha("device-1");
		((EditText) query.findViewById(R.id.etVericode)).setText(code.equals(firstCode) ? "x" : firstCode);
		submit.performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) query.findViewById(R.id.etVericode)).setText(code);
		submit.performClick();
		// A correct answer starts the detail screen once the reply arrives.
		waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
		IllegalDetailActivity detail = follow(query, IllegalDetailActivity.class);
		// In the detail screen, 2026 comes before 2024.
		assertEquals("2026 2024", years(detail.findViewById(R.id.llMain)));
	}

	@Test
	public void unknownVehicleGetsTheServersMessage() {
		// No login and no ANDROID_ID set. The "from" extra is what the car tab sends.
		IllegalQueryActivity query = Robolectric.buildActivity(IllegalQueryActivity.class,
				new Intent().putExtra("from", "car")).setup().get();
		waitFor(() -> captchaShown(query) != null);
		((EditText) query.findViewById(R.id.etCphm)).setText("LA8888");
		((EditText) query.findViewById(R.id.etCpsbm)).setText("999999");
		((EditText) query.findViewById(R.id.etFdj)).setText("0011");
		((EditText) query.findViewById(R.id.etHpzl)).setText("大型汽车");
		((EditText) query.findViewById(R.id.etVericode)).setText(server.captcha(""));
		// The fields are set directly, including the plate type text, without using the chooser
		// dialog.
		query.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "没有找到该机动车,请核对车辆信息".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed reply, submit is enabled again.
		assertTrue(query.findViewById(R.id.btnSubmit).isEnabled());
	}

	@Test
	public void carTabOpensTheQueryForm() {
		MainActivity main = logIn("zhangsan", "123456");
		// The car tab is index 1, and its row 1 opens the query form.
		clickTabRow(main, 1, 1);
		// peek leaves the intent queued, so follow below still finds it.
		assertEquals("car", shadowOf(main).peekNextStartedActivity().getStringExtra("from"));
		follow(main, IllegalQueryActivity.class);
	}
}
