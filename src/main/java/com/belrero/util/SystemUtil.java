/*
 * Provides the device id and downloads and installs an app update. update shows a dialog that
 * cannot be cancelled, copies the url into update.apk in the cache directory on an AsyncTask
 * thread, and then, back on the main thread, closes the dialog. It then either shows a failure
 * toast or opens the file through FileProvider with the package installer's MIME type.
 */
package com.belrero.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class SystemUtil {

	/**
	 * The device's ANDROID_ID, sent to the server as the client id.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Downloads the new package from url while a dialog with the icon shows text, then hands the
	 * package to the installer.
	 */
	public static void update(final Context context, final String url, String text, int iconRes) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIcon(iconRes);
		dialog.setTitle("正在下载新版本");
		dialog.setMessage(text);
		// The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		new AsyncTask<String, Void, File>() {
			@Override
			protected File doInBackground(String... params) {
				// The file name is fixed, so each download overwrites the previous package.
				File file = new File(context.getCacheDir(), "update.apk");
				try (InputStream in = new URL(url).openStream();
						OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					return file;
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(File file) {
				dialog.dismiss();
				if (file == null) {
					DialogHelper.showTost(context, "下载失败,请检查网络!");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The authority is the package name plus ".fileprovider". A provider with that
				// authority, whose paths cover the cache directory, must be declared, or
				// getUriForFile throws.
				intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
						"application/vnd.android.package-archive");
				// The read grant lets the installer open the content URI. NEW_TASK is needed
				// because context may not be an activity.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}.execute();
	}
}
