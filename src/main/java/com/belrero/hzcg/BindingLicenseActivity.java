/*
 * Binds a driving licence to the user by sending the typed licence number and archive number, with
 * the user id and device id, to the server in BindLicenseTask. On success both numbers are written
 * into DataCache.gUser, where BindedLicenseActivity reads the licence number it shows, and the
 * screen closes.
 */
package com.belrero.hzcg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.JsonUtil;
import com.belrero.util.SystemUtil;

import org.json.JSONObject;

public class BindingLicenseActivity extends BaseActivity {

	EditText etHpzl, etDocNum;
	Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bindinglicense);
		init();
	}

	private void init() {
		setTitle("驾驶证绑定");
		etHpzl = (EditText) findViewById(R.id.etHpzl);
		etDocNum = (EditText) findViewById(R.id.etDocNum);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			bind();
		}
	};

	private void bind() {
		// The fields are checked in order and only the first empty one gets an error, so the
		// archive number is flagged only once a licence number is present.
		if (etHpzl.getText().toString().equalsIgnoreCase("")) {
			etHpzl.setError("驾驶证号不能为空!");
		} else if (etDocNum.getText().toString().equalsIgnoreCase("")) {
			etDocNum.setError("档案编号不能为空!");
		} else {
			new BindLicenseTask().execute("");
		}
	}

	class BindLicenseTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = DataCache.gUser.getUserid();
			String clientid = SystemUtil.getDeviceId(BindingLicenseActivity.this);
			String dabh = etDocNum.getText().toString();
			String jszh = etHpzl.getText().toString();
			UserWebService ws = new UserWebService(BindingLicenseActivity.this);
			JSONObject result = ws.addUserDriver(dabh, jszh, userid, clientid);
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			closeIOSProgressDialog();
			btnSubmit.setEnabled(true);
			if (JsonUtil.GetJsonStatu(result)) {
				// The cache is filled from the fields as they read after the request returns, and
				// only when the server reports success; on failure nothing cached changes.
				DataCache.gUser.setDrvlicense(etHpzl.getText().toString());
				DataCache.gUser.setDocNum(etDocNum.getText().toString());
				MobclickAgent.onEvent(BindingLicenseActivity.this, "100111");
				finish();
			} else {
				String msgString = JsonUtil.GetString(result, "msg");
				if (msgString.equals("")) {
					msgString = "请检查网络!";
				}
				showShortToast(msgString);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在绑定...");
			// The button is disabled while the request runs and re-enabled in onPostExecute
			// whatever the outcome.
			btnSubmit.setEnabled(false);
			super.onPreExecute();
		}
	}
}
