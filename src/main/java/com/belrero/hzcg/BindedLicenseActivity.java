/*
 * Shows the cached driving-licence number and lets the user unbind it after confirming. Confirming
 * the dialog runs UnBindLicenseTask, which sends the cached archive number, the displayed licence
 * number, the user id and the device id to the server. Back on the UI thread, it either clears the
 * cached licence data or shows an error.
 */
package com.belrero.hzcg;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonUtil;
import com.belrero.util.SystemUtil;

import org.json.JSONObject;

public class BindedLicenseActivity extends BaseActivity {

	EditText etHpzl;
	Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bindedlicense);
		init();
	}

	private void init() {
		setTitle("驾驶证绑定");
		etHpzl = (EditText) findViewById(R.id.etHpzl);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(clickListener);
		// Without a cached licence number, the field keeps its layout text, and that text is what
		// the unbind request sends.
		if (DataCache.gUser.getDrvlicense() != null) {
			etHpzl.setText(DataCache.gUser.getDrvlicense());
		}

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			unbind();
		}
	};

	private void unbind() {
		DialogHelper.showComfrimDialog(this, "温馨提示", "确认取消绑定?",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// doInBackground ignores the string argument; the dialog is dismissed
						// right after the task starts.
						new UnBindLicenseTask().execute("");
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	class UnBindLicenseTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = DataCache.gUser.getUserid();
			String clientid = SystemUtil.getDeviceId(BindedLicenseActivity.this);
			String dabh = DataCache.gUser.getDocNum();
			// The licence number comes from the text field, not the cache, so whatever the field
			// shows is what gets unbound.
			String jszh = etHpzl.getText().toString();
			UserWebService ws = new UserWebService(BindedLicenseActivity.this);
			JSONObject result = ws.delUserDriver(dabh, jszh, userid, clientid);
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			closeIOSProgressDialog();
			btnSubmit.setEnabled(true);
			if (JsonUtil.GetJsonStatu(result)) {
				// The cached fields, and the unbound licence's details and violations, are cleared
				// only after the server reports success. The bind screen then replaces this one, so
				// back does not return here.
				DataCache.gUser.setDrvlicense(null);
				DataCache.gUser.setDocNum(null);
				DataCache.license = null;
				DataCache.vList = null;
				MobclickAgent.onEvent(BindedLicenseActivity.this, "100113");
				openActivity(BindingLicenseActivity.class);
				finish();
			} else {
				String msgString = JsonUtil.GetString(result, "msg");
				// When the response carries no message text, a network-check prompt is shown
				// instead.
				if (msgString.equals("")) {
					msgString = "请检查网络!";
				}
				showShortToast(msgString);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在取消绑定...");
			// The button stays disabled until onPostExecute, so a second tap cannot start another
			// unbind in parallel.
			btnSubmit.setEnabled(false);
			super.onPreExecute();
		}
	}

}
