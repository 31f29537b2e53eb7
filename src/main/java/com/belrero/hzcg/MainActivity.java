/*
 * Hosts the main screen as four tabs in a FragmentTabHost. The tabs are built from three parallel
 * arrays read at the same index: fragment class, icon and label. The label is also the tab tag,
 * and switching tabs sets the screen title to it. At start the screen logs an analytics event and
 * runs a silent update check. The right button and back both ask before exiting and clear the
 * cached user data on exit.
 */
package com.belrero.hzcg;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.fragments.CarFragment;
import com.belrero.hzcg.fragments.HomeFragment;
import com.belrero.hzcg.fragments.LicenseFragment;
import com.belrero.hzcg.fragments.SettingFragment;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.DialogHelper;
import com.belrero.util.SystemUtil;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private FragmentTabHost mTabHost;
    
    //定义数组来存放Fragment界面  
    private Class<?> fragments[] =new Class<?>[] { HomeFragment.class,CarFragment.class,LicenseFragment.class,SettingFragment.class };
    
    //定义数组来存放按钮图片  
    private int mImageViewArray[] = {R.drawable.tab_home,R.drawable.tab_car,R.drawable.tab_license,R.drawable.tab_setting}; 
    //Tab选项卡的文字  
    private String tabLabels[] = {"首页","机动车", "驾驶证", "设置"};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	this.setBaseContentLayout(R.layout.activity_main);
    	
    	MobclickAgent.onEvent(this, "100101");
    	
    	this.init();
    	
    	// false keeps the start-up check quiet when the app is already up to date.
    	checkUpdate(this, false);
    }
    
    private void init(){
    	this.setTitle("首页");
    	this.HideLeftBtn();
    	this.setRightBtn("", R.drawable.btn_exist_selector);
    	mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost); 
        // 实例化TabHost对象，得到TabHost  
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent1);
        for (int i = 0; i < tabLabels.length; i++) {
			// The label is the tab tag, so onTabChanged gets it as tabId and shows it as the
			// title.
			mTabHost.addTab(mTabHost.newTabSpec(tabLabels[i]).setIndicator(getIndicator(i)), fragments[i], null);
		}
        
      //底部按钮点击事件  
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {@Override
		public void onTabChanged(String tabId) {
			MainActivity.this.setTitle(tabId);
		}});
    }
    
    /**
     * Asks the server for its newest version and offers the download when it is newer than the
     * installed one; with tellLatest it also says so when it is not. MainActivity runs it at start,
     * the login screen's side menu when asked.
     */
    public static void checkUpdate(final Activity activity, final boolean tellLatest) {
    	// The local task class captures activity and tellLatest from the enclosing call, so each
    	// call runs its own check.
    	class checkUpdateAsyncTask extends AsyncTask<String, Integer, JSONObject>{

			@Override
			protected JSONObject doInBackground(String... params) {
				return new UserWebService(activity).androidAppVersion();
			}

			@Override
			protected void onPostExecute(final JSONObject result) {
				// Any exception below, such as a null result, a missing key or a non-numeric
				// version, lands in the empty catch and nothing is shown.
				try {
					int nowVer = 0;
					try {
						// If the package lookup fails, nowVer stays 0, so any positive server
						// version prompts for a download.
						nowVer = activity.getPackageManager().getPackageInfo(
								"com.belrero.hzcg", 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// The reply is read as {"data":{"appurl":..., "appversion":...}}, and
					// appversion is a string parsed to an int.
					final String urlString = result.getJSONObject("data")
							.getString("appurl");
					final int serverVer = Integer.parseInt(result
							.getJSONObject("data").getString("appversion"));

					// For example, installed 5 and server "6" shows the prompt. Server "5" shows
					// the "latest version" toast only when tellLatest is true.
					if (nowVer < serverVer) {
						DialogHelper.showComfrimDialog(activity,
								"提示", "检查到新版本，是否下载？",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// An empty URL gives an error toast instead of starting
										// the download.
										if (urlString.equals("")) {
											DialogHelper
													.showTost(activity, "链接错误");
										} else {
											// The download gets the URL, a fixed change-note text
											// and the launcher icon.
											SystemUtil.update(activity,
													urlString,
													"1、更换服务器，提高稳定性\n2、修改一些小问题",
													R.drawable.launcher);
										}
										dialog.dismiss();
									}
								},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
					} else if (tellLatest) {
						DialogHelper.showTost(activity, "已是最新版本");
					}
				} catch (Exception e) {
				}
				super.onPostExecute(result);

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

		}
		new checkUpdateAsyncTask().execute("");
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
    @Override
	protected void onRightClick(View v) {
    	DialogHelper.showComfrimDialog(this, "温馨提示", "确认退出网上车管?",
    			new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The right button and back clear the user and all three caches before
						// finishing, so the next user does not see this user's licence and
						// violations.
						DataCache.gUser=null;
						DataCache.license=null;
						DataCache.vList=null;
						DataCache.violations=null;
						finish();
						dialog.dismiss();
					}
				} , new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
    @Override
    public void onBackPressed() {
    	// Back never closes the screen directly; it asks, and clears, as the right button does.
    	onRightClick(null);
	}
   /**
    * Inflates one tab indicator from view_hometab and sets the icon and label found at the same
    * index.
    */
   private View getIndicator(int index){  
       View v=View.inflate(this, R.layout.view_hometab, null);
       ImageView iv=(ImageView) v.findViewById(R.id.ivPic);  
       iv.setBackgroundResource(mImageViewArray[index]);
       TextView tv=(TextView) v.findViewById(R.id.tvName);  
       tv.setText(tabLabels[index]);
       
       return v;  
   }  
}
