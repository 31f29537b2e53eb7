/*
 * Shows the app's dialogs and toasts. Both confirm dialogs go through confirm, which adds fixed 确定
 * and 取消 buttons. The progress dialog is held in one static field, so showing a new one first
 * closes the previous one, and closing clears the field even when nothing is showing.
 */
package com.belrero.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogHelper {

	/** The one progress dialog shown at a time. */
	private static ProgressDialog progressDialog;

	/**
	 * A null cancelListener still leaves a cancel button, which only dismisses the dialog.
	 */
	public static void showComfrimDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		confirm(new AlertDialog.Builder(context), title, message, okListener, cancelListener);
	}

	/**
	 * Asks, in a dialog of the given theme, before the activity is left.
	 */
	public static void showLogoutAlert(final Activity activity, int theme, String title) {
		// Passing null as cancelListener makes the cancel button only dismiss the dialog and keep
		// the activity open.
		confirm(new AlertDialog.Builder(activity, theme), title, "确定要退出吗?",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				}, null);
	}

	private static void confirm(AlertDialog.Builder builder, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		builder.setTitle(title).setMessage(message).setPositiveButton("确定", okListener)
				.setNegativeButton("取消", cancelListener).show();
	}

	public static void showTost(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showIOSProgressDialog(String message, Context context) {
		// Closing first keeps the field pointing at the dialog on screen. Otherwise an earlier
		// dialog would stay open with no reference left to close it.
		closeIOSProgressDialog();
		progressDialog = ProgressDialog.show(context, null, message);
	}

	public static void closeIOSProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later close does nothing.
		progressDialog = null;
	}
}
