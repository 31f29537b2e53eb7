/*
 * Shows the login form and, after a successful sign-in, opens the main screen. The user name is
 * prefilled from the default shared preferences under "UserName". The login button first checks
 * that both fields are non-empty. It then runs LoginTask, which sends the name, password and
 * device id through UserWebService off the UI thread. On success the task stores the parsed User
 * in DataCache.gUser, saves the name, clears the password and opens MainActivity. On failure it
 * shows a toast with the server message. Other controls open the help screen or a query screen for
 * visitors.
 */
package com.belrero.hzcg;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.fragments.HZCGSettingFragment;
import com.belrero.hzcg.model.User;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.util.SystemUtil;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity{
	ImageView ivJ;
	EditText etUser,etPwd;
	Button btnLogin,btnVisitor;
	TextView tvHelp;
	SharedPreferences sp;
	HZCGSettingFragment settingFragment;
	
	/**
	 * A single listener serves the help text, login button and visitor button, and tells them
	 * apart by view id.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btnLogin)
				login();
			else if(v.getId()==R.id.tvHelp){
				openActivity(RegisterHelpActivity.class);
			}else if(v.getId()==R.id.btnVisitor){
				Bundle bundle=new Bundle();
				// The visitor path opens the query screen without logging in, passing the extra
				// "from" set to "login".
				bundle.putString("from","login");
				openActivity(IllegalQueryActivity.class,bundle);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_login);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();		
    MobclickAgent.onPause(this);

	}
	private void init(){
		ivJ=(ImageView) this.findViewById(R.id.ivJ);
	    tvHelp=(TextView) this.findViewById(R.id.tvHelp);
		etUser=(EditText) this.findViewById(R.id.etUser);
		etPwd=(EditText) this.findViewById(R.id.etPwd);
		btnLogin=(Button) this.findViewById(R.id.btnLogin);	
        btnVisitor=(Button) this.findViewById(R.id.btnVisitor);
		
		tvHelp.setOnClickListener(clickListener);
		btnLogin.setOnClickListener(clickListener);
		btnVisitor.setOnClickListener(clickListener);
		
		sp=PreferenceManager.getDefaultSharedPreferences(this);		
		// The name saved after the last successful login is shown; on first run nothing is stored
		// and the field gets "".
		etUser.setText(sp.getString("UserName", ""));
		
		ajustLayout();
		
		//侧拉栏
		settingFragment = new HZCGSettingFragment();
		this.getSlidingMenu(1, settingFragment);
	}
	/*调整高度*/
	private void ajustLayout(){
		LinearLayout.LayoutParams lParams=(LinearLayout.LayoutParams) ivJ.getLayoutParams();
		// The header image gets a quarter of the screen height minus 20, e.g. a height of 1280
		// gives 300.
		lParams.height=DensityHelper.getScreenHeight(this)/4-20;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 makes holding the back key show the exit dialog once,
		// not once per repeat. The back key is not passed on to super, which would leave the
		// screen before the dialog is answered.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(event.getRepeatCount()==0)
				DialogHelper.showLogoutAlert(this,2,"退出\"惠州车管\"");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void login(){
		// Only empty text is rejected, so a space passes. Only the first empty field is marked,
		// and the task starts only when both fields hold text.
		if(etUser.getText().toString().equals(""))
			etUser.setError("请填写用户名!");
		else if(etPwd.getText().toString().equals(""))
			etPwd.setError("请填写密码!");
		else
			new LoginTask().execute("");
	}
	/**
	 * The login button is disabled in onPreExecute and enabled again in onPostExecute, so a second
	 * tap cannot start a parallel login.
	 */
	class LoginTask extends AsyncTask<String, String, JSONObject>{
        
		@Override
		protected JSONObject doInBackground(String... params) {
			// The JSON reply from the service is handed to onPostExecute on the UI thread.
			return new UserWebService(LoginActivity.this).login(etUser.getText().toString(), etPwd.getText().toString(),SystemUtil.getDeviceId(LoginActivity.this));
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			closeIOSProgressDialog();
			btnLogin.setEnabled(true);
			if(JsonUtil.GetJsonStatu(result)){
				User user=JsonTransfer.fromJson(result, new TypeToken<User>(){}.getType());
				DataCache.gUser=user;
				SharedPreferences.Editor editor=sp.edit();
				// The name is saved only after a successful login, so the next launch prefills the
				// last name that worked.
				editor.putString("UserName", etUser.getText().toString());
				editor.commit();
				// The password is cleared, so coming back to this screen needs it typed again.
				etPwd.setText("");
				
				MobclickAgent.onEvent(LoginActivity.this, "100102");
				
				openActivity(MainActivity.class);
			}
			else{
				String error=JsonUtil.GetString(result, "msg");
				// When the reply has an empty "msg", the toast asks the user to check the network
				// instead.
				if(error.equals(""))
					error="请检查网络!";
				showShortToast(error);
			}
		}
		
		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在登录...");
			btnLogin.setEnabled(false);
			super.onPreExecute();
		}
	}
}
