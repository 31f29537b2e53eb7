/*
 * Collects a free-text suggestion and posts it with the device id through UserWebService. submit
 * starts SubmitTask only once verifySugest accepts the text, which must be 1 to 100 characters
 * long; otherwise the field shows an error. The task shows a progress dialog and sends the text in
 * the background. It then clears the field, shows a thank-you toast and closes the screen.
 */
package com.belrero.hzcg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.DialogHelper;
import com.belrero.util.SystemUtil;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
	private EditText etSugest;
	private Button btnSubmit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_feedback);
		init();
	}

	private void init() {
		etSugest = (EditText) findViewById(R.id.et_feedback);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		setTitle("意见反馈");
	}

	private void submit() {
		if (verifySugest()) {
			new SubmitTask().execute("");
		}
	}

	private boolean verifySugest() {
		boolean rel = false;
		if (etSugest.getText().length() == 0) {
			etSugest.setError(Html.fromHtml("<font color='black'>请先填写建议再提交</font>"));
		} else if (etSugest.getText().length() > 100) {
			etSugest.setError(Html.fromHtml("<font color='black'>建议请控制在100字以内</font>"));
		} else {
			rel = true;
		}
		return rel;
	}

	/**
	 * 提交
	 * 
	 */
	class SubmitTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			return new UserWebService(FeedBackActivity.this).feedback(etSugest.getText().toString(),
					SystemUtil.getDeviceId(FeedBackActivity.this));
		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showIOSProgressDialog("正在提交您的意见...", FeedBackActivity.this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The result is not inspected; the field is cleared and the screen closes after any
			// response.
			DialogHelper.closeIOSProgressDialog();
			etSugest.setText("");
			showShortToast("您的意见已提交，谢谢反馈!");
			finish();
			super.onPostExecute(result);
		}
	}
}
