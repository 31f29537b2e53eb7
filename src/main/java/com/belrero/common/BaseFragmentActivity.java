/*
 * Frames each screen under a shared title bar. The base_title layout has a back button, a title
 * text and a right button, and the screen's own view goes into its base_content frame. The title,
 * button and menu helpers need setBaseContentLayout(View) to have run first, because only it looks
 * up the title-bar views. getSlidingMenu then wraps whatever content is set in a DrawerLayout, so
 * it has to come after the content as well.
 */
package com.belrero.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrero.hzcg.R;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;

/**
 * Every screen's base: its content sits under a title bar whose left button goes back and whose
 * right button, once set, calls onRightClick.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Assigned only by setBaseContentLayout(View), so they stay null before it runs and after
	 * setBaseContentLayoutWithoutTitle.
	 */
	private TextView tvBaseTitle;
	private Button btnLeft, btnRight;

	public void setBaseContentLayout(int layoutResID) {
		// Inflated with no parent, then added into base_content by the View overload.
		setBaseContentLayout(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBaseContentLayout(View view) {
		// The base_title layout must contain tvBaseTitle, btnLeft, btnRight and base_content,
		// because every lookup below casts its result and uses it at once.
		setContentView(R.layout.base_title);
		tvBaseTitle = (TextView) findViewById(R.id.tvBaseTitle);
		// A title set before this call only reached super, so it is picked up here through
		// getTitle.
		tvBaseTitle.setText(getTitle());
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightClick(v);
			}
		});
		((FrameLayout) findViewById(R.id.base_content)).addView(view);
	}

	public void setBaseContentLayoutWithoutTitle(int layoutResID) {
		setContentView(layoutResID);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (tvBaseTitle != null) {
			tvBaseTitle.setText(title);
		}
	}

	/**
	 * Valid only after setBaseContentLayout(View), the only place btnLeft is assigned.
	 */
	public void HideLeftBtn() {
		btnLeft.setVisibility(View.INVISIBLE);
	}

	/**
	 * Like HideLeftBtn, this needs setBaseContentLayout(View) to have assigned btnRight.
	 */
	public void setRightBtn(String text, int backgroundRes) {
		btnRight.setText(text);
		btnRight.setBackgroundResource(backgroundRes);
		btnRight.setVisibility(View.VISIBLE);
	}

	/**
	 * Empty hook that subclasses override; it runs for every right-button tap.
	 */
	protected void onRightClick(View v) {
	}

	public void openActivity(Class<?> cls) {
		ActivityUtil.openActivity(this, cls);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		ActivityUtil.openActivity(this, cls, bundle);
	}

	public void showIOSProgressDialog(String message) {
		DialogHelper.showIOSProgressDialog(message, this);
	}

	public void closeIOSProgressDialog() {
		DialogHelper.closeIOSProgressDialog();
	}

	public void showShortToast(String text) {
		DialogHelper.showTost(this, text);
	}

	/**
	 * Puts the screen's content into a drawer with a side menu holding the fragment; the menu
	 * slides in from the left for side 0 and from the right otherwise.
	 */
	public DrawerLayout getSlidingMenu(int side, Fragment fragment) {
		// The content must already be set: child 0 of the content frame is taken as the whole
		// page.
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		View page = root.getChildAt(0);
		root.removeView(page);
		DrawerLayout drawer = new DrawerLayout(this);
		drawer.addView(page);
		FrameLayout menu = new FrameLayout(this);
		menu.setId(R.id.sliding_menu);
		menu.setBackgroundColor(Color.WHITE);
		// The menu is three quarters of the screen width, for example 810 px on a screen 1080 px
		// wide.
		drawer.addView(menu, new DrawerLayout.LayoutParams(DensityHelper.getScreenWidth(this) * 3 / 4,
				ViewGroup.LayoutParams.MATCH_PARENT, side == 0 ? Gravity.LEFT : Gravity.RIGHT));
		root.addView(drawer);
		// The drawer must be attached first, so that R.id.sliding_menu can be found when the
		// transaction runs.
		getSupportFragmentManager().beginTransaction().replace(R.id.sliding_menu, fragment).commit();
		return drawer;
	}
}
