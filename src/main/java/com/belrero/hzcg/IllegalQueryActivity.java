/*
 * Runs a vehicle traffic-violation query form. The user picks a plate type from a dialog, enters a
 * plate number, two identification codes and a captcha, then submits. FetchCaptchaImageTask loads
 * the captcha image when the screen starts and again on each tap of the image. QueryTask sends the
 * form and, on success, stores the parsed list in DataCache.violations before opening
 * IllegalDetailActivity. The chosen plate type code lives in carTypeString, which the selection
 * dialog writes and QueryTask reads. Analytics events are sent depending on the "from" extra the
 * screen was launched with.
 */
package com.belrero.hzcg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.VehicleViolation;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.DialogHelper;
import com.belrero.util.ImageUtil;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.util.SystemUtil;

import java.util.List;

import org.jivesoftware.smack.util.Base64;
import org.json.JSONObject;

public class IllegalQueryActivity extends BaseActivity{
	private EditText etHpzl,etCphm,etFdj,etCpsbm,etVericode;
	private TextView tvTrip1,tvTrip2,tvTrip3;
	private ImageView imgVericode;
	private ProgressBar pbimg;
	private Button btnSubmit;
	/**
	 * Holds the "from" intent extra; it is compared with "login" and "car" to decide which
	 * analytics events fire.
	 */
	private String launchSource;
	
	/**
	 * Parallel to values: both arrays hold 30 entries, and names[i] is shown for the code
	 * values[i]. For example, index 1 shows "小型汽车" and sends "02".
	 */
	private String[] names={"大型汽车","小型汽车","使馆汽车","领馆汽车","境外汽车","外籍汽车","普通摩托车","轻便摩托车","使馆摩托车","领馆摩托车",
			"境外摩托车","外籍摩托车","低速车","拖拉机","挂车","教练汽车","教练摩托车","试验汽车","试验摩托车","临时入境汽车","临时入境摩托车",
			"临时行驶车","警用汽车","警用摩托","原农机号牌","香港入出境车","澳门入出境车","武警号牌","军队号牌","其他号牌"};
	
	private String[] values={"01","02","03","04","05","06","07","08","09","10",
			"11","12","13","14","15","16","17","18","19","20",
			"21","22","23","24","25","26","27","31","32","99"};
	
	/**
	 * Starts as "02", which is values[1]. It changes only when an item is picked in startSelect.
	 */
	private String carTypeString="02";
	  
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setBaseContentLayout(R.layout.activity_illegalquery);
	init();
	}

	private void init(){
		setTitle("机动车违法查询");
		etHpzl=(EditText) findViewById(R.id.etHpzl);
		etCphm=(EditText) findViewById(R.id.etCphm);
		etFdj=(EditText) findViewById(R.id.etFdj);
		etCpsbm=(EditText) findViewById(R.id.etCpsbm);
		
		
		etVericode=(EditText) findViewById(R.id.etVericode);
		// Upper-cases plate letters as they are typed, so the query always sends the plate in
		// capitals.
		etCphm.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		
		tvTrip1=(TextView) findViewById(R.id.tvTrip1);
		tvTrip2=(TextView) findViewById(R.id.tvTrip2);
		tvTrip3=(TextView) findViewById(R.id.tvTrip3);
		tvTrip1.setText(Html.fromHtml("<font color=\"#434750\">1、可查询惠州市籍机动车在全国（除港澳台）及</font><font color=\"#007AD5\">广东省（除港澳台）机动车在惠州市</font><font color=\"#434750\">的交通违法记录。</font>"));
		tvTrip2.setText(Html.fromHtml("<font color=\"#434750\">2、本查询结果</font><font color=\"#007AD5\">可能存在延迟</font><font color=\"#434750\">仅供参考，具体以公安交警部门的书面通知或窗口查询结果为准。</font>"));
		tvTrip3.setText(Html.fromHtml("<font color=\"#434750\">3、查询结果</font><font color=\"#007AD5\">不包含现场执法</font><font color=\"#434750\">的交通违法记录。</font>"));
		
		imgVericode=(ImageView) findViewById(R.id.imgVericode);
		pbimg=(ProgressBar) findViewById(R.id.pbimg);
		imgVericode.setOnClickListener(clickListener);
		btnSubmit=(Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(clickListener);
		etHpzl.setOnClickListener(clickListener);
		
		
		// Fetches the captcha up front so an image is ready before the first submit.
		new FetchCaptchaImageTask().execute("");
		launchSource=getIntent().getStringExtra("from");
		
		if (launchSource.equals("login")) {
			MobclickAgent.onEvent(IllegalQueryActivity.this, "100103");
		}
	}
	/**
	 * Shared by three views and dispatched by view id. Tapping the captcha image requests a new
	 * one.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId()==R.id.imgVericode) {
				new FetchCaptchaImageTask().execute("");
			}
			else if (v.getId()==R.id.btnSubmit) {
				submit();
			}
			else if (v.getId()==R.id.etHpzl) {
				startSelect();
			}
		}
	};
	
	/**
	 * Opens a list dialog with no item preselected (-1). Picking an item sets the code and the
	 * shown name together so they stay in step. Cancel leaves the previous choice unchanged.
	 */
	private void startSelect(){
		Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		String cancel="取消";
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, names);
		AlertDialog.Builder builder;
		AlertDialog dialog;
		builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("请选择");

		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			
		    public void onClick(DialogInterface dialog, int which) {
		    	carTypeString=values[which];
		    	etHpzl.setText(names[which]);
		        dialog.dismiss();
		    }
		});
		
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		    }
		});

		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Checks fields in a fixed order and flags only the first failure, without sending anything.
	 * The identification code must be exactly 6 characters and the engine code exactly 4, so
	 * "12345" fails the first of these checks.
	 */
	private void submit(){
		if (etCphm.getText().toString().equalsIgnoreCase("")) {
			etCphm.setError("车牌号码不能为空!");
		} else if (etCpsbm.getText().toString().length()!=6) {
			etCpsbm.setError("车牌识别代码格式不对!");
		}else if (etFdj.getText().toString().length()!=4) {
			etFdj.setError("发动机格式不对!");
		} else if (etHpzl.getText().toString().equalsIgnoreCase("")) {
			etHpzl.setError("号牌种类不能为空!");
		} else if (etVericode.getText().toString().equalsIgnoreCase("")) {
			etVericode.setError("验证码不能为空!");
		} else {
			// The query starts only after every check has passed.
			new QueryTask().execute("");
			
			if (launchSource.equals("car")) {
				MobclickAgent.onEvent(IllegalQueryActivity.this, "100106");
			}
		}
	}
	class FetchCaptchaImageTask extends AsyncTask<String, String, JSONObject> {
		protected JSONObject doInBackground(String... params) {
			UserWebService userService = new UserWebService(
					IllegalQueryActivity.this);
			// The same device id is also passed with the violation query.
			JSONObject jo = userService.fetchCaptchaImage(SystemUtil.getDeviceId(IllegalQueryActivity.this));
			return jo;
		}

		protected void onPostExecute(JSONObject result) {
			// Restores the image view in both branches so the spinner never stays visible after a
			// response.
			pbimg.setVisibility(View.GONE);
			imgVericode.setVisibility(View.VISIBLE);
			if (JsonUtil.GetJsonStatu(result)) {
				String imgdata = JsonUtil.GetString(result, "data");
				// The "data" field carries the image as Base64. It is decoded and then downsampled
				// toward 70x30 pixels.
				byte[] imgbyte = Base64.decode(imgdata);
				Bitmap bitmap = ImageUtil.decodeSampledBitmapFromByte(imgbyte,
						70, 30);
				imgVericode.setImageBitmap(bitmap);
			} else {
				DialogHelper.showTost(getApplicationContext(),
						JsonUtil.GetString(result, "msg"));
			}
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			pbimg.setVisibility(View.VISIBLE);
			imgVericode.setVisibility(View.GONE);
			super.onPreExecute();
		}

			}

	class QueryTask extends AsyncTask<String, String, JSONObject> {
		protected JSONObject doInBackground(String... params) {
			UserWebService userService = new UserWebService(IllegalQueryActivity.this);
			// the plate number is queried with the Guangdong province prefix
			JSONObject jo = userService.getVehicleViolationListAnonymous(carTypeString, "粤"+etCphm.getText().toString(), etCpsbm.getText().toString(), etFdj.getText().toString(), etVericode.getText().toString(),SystemUtil.getDeviceId(IllegalQueryActivity.this));
			return jo;
		}

		protected void onPostExecute(JSONObject result) {
			closeIOSProgressDialog();
			// Re-enabled whatever the outcome, undoing onPreExecute.
			btnSubmit.setEnabled(true);
			if (JsonUtil.GetJsonStatu(result)) {
				DataCache.violations=JsonTransfer.fromJson(result, new TypeToken<List<VehicleViolation>>(){}.getType());
				if (launchSource.equals("car")) {
					MobclickAgent.onEvent(IllegalQueryActivity.this, "100107");
				}
				openActivity(IllegalDetailActivity.class);
			} else {
				String textString = JsonUtil.GetString(result, "msg");
				// Falls back to a generic check-the-network message when the response has no
				// "msg".
				if(textString.equals("") ) {textString = "请检查网络后重试!";}
				DialogHelper.showTost(getApplicationContext(),textString);
			}
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			IllegalQueryActivity.this.showIOSProgressDialog("正在查询...");
			// Disabling submit while the request runs stops repeated taps from starting another
			// QueryTask.
			btnSubmit.setEnabled(false);
			super.onPreExecute();
		}

	}
}
