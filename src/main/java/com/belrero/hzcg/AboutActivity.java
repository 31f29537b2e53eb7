/*
 * Shows the installed app's version name and the date its package was last installed or updated,
 * both read from the package manager's record for this app. onCreate sets the layout before init,
 * so the two text views exist when init looks them up.
 */
package com.belrero.hzcg;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.belrero.hzcg.common.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_aboutcxy);
		init();
	}

	private void init() {
		setTitle("关于我们");
		TextView tvVision = (TextView) findViewById(R.id.tvVision);
		TextView tvUpdate = (TextView) findViewById(R.id.tvUpdatetime);
		tvVision.setText(getVision());
		Date dtDate = lastUpdateTime();
		if (dtDate != null) {
			// lastUpdateTime is in epoch milliseconds and is printed as year.month.day with
			// zero-padded month and day; when the lookup failed, the date view keeps its layout
			// text.
			tvUpdate.setText(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(dtDate));
		}
	}

	// 获得版本号
	private String getVision() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = null;
		// Stays empty if this package's own info cannot be found, so the version view then shows a
		// blank.
		String version = "";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// 获取最后更新时间
	private Date lastUpdateTime() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = null;
		Date date = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			long buildtime = packInfo.lastUpdateTime;
			date = new Date(buildtime);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return date;
	}
}
