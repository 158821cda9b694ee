/*
 * Base for the app's screens. It sets up one styled toast, reads the logged-in user from
 * ZLGCService and shows app update prompts. An update response saved on the application is shown
 * once in onStart, then cleared. When there is none, the activity listens for the service's update
 * broadcast until onStop. processAppUpdate turns a response of state 1 or 2 into a dialog; state 2
 * hides cancel and blocks back-key dismissal.
 */
package com.sylevia.zlgc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.business.interfaces.IAppUpdate;
import com.sylevia.zlgc.dto.User;
import com.sylevia.zlgc.service.ServiceApi;
import com.sylevia.zlgc.service.ZLGCService;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用程序的基础Activity类，实现了一些常见需求。
 */
public class BaseActivity extends Activity {
	
	private BroadcastReceiver dynamicReceiver;
	protected XDApplication mApp;
	private Toast mToast;
	private BaseDialog mWaitDlg;
	
	protected void cancelToast(){
		// mToast is created in onCreate, so this and both showToast methods need onCreate to have
		// run.
		mToast.cancel();
	}
	
	protected void closeWaitDialog(){
		// Does nothing when no wait dialog exists or it is already hidden.
		if (mWaitDlg!=null && mWaitDlg.isShowing())
			mWaitDlg.dismiss();
	}
	
	protected final XDApplication getApp(){
		return mApp;
	}

	protected SharedPreferences getCache(){
		return mApp.getPrefs();
	}
	
	protected final User getLoginUser(){
		// getInstance returns null until ZLGCService has received onStartCommand; that counts as
		// no user.
		ZLGCService service = ZLGCService.getInstance();
		if (service==null)
			return null;
		ServiceApi api = (ServiceApi)service.getBinder();
		return api!=null ? api.getCurrentUser() : null;
	}
	
	/** 检查本地是否保存了用户信息
	 * @return true表示当前有用户登录
	 */
	protected final boolean isLogin(){
		// True only while the service has started and its binder holds a user.
		return getLoginUser()!=null;
	}
	
	public void onClickPushNotification(){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (XDApplication)getApplication();
		
		//统一设置吐司对象的形状
		mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		View view = mToast.getView();
		// A text toast may come without a view (targetSdk 30 on, or a host's toast); it keeps the
		// system style then.
		if (view!=null){
			view.setBackgroundResource(R.drawable.toast_bg);
			TextView text = (TextView)view.findViewById(android.R.id.message);
			if (text!=null){
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				text.setTextColor(getResources().getColor(R.color.toast_text));
				text.setShadowLayer(0, 0, 0, 0);
			}
			mToast.setView(view);
		}
		
		//新启动的进程一般会重置进程前的静态变量
		if (ZLGCService.getInstance()==null){
			Log.i("game", "进程被杀！！！"+this.toString());
		}
	}
	
	public void onReceivedPushNotification(){
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.b(this);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		//如果还未处理APP更新，则显示APP更新
		if (mApp.appUpdateResponse!=null){
			IAppUpdate.AppUpdateResponse resp = mApp.appUpdateResponse;
			// Cleared before showing, so the same response prompts only once rather than again on
			// the next onStart or in another screen.
			mApp.appUpdateResponse = null;
			processAppUpdate(resp);
		}
		else{  //否则添加侦听广播
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_app_update");
			dynamicReceiver = new AppUpdateReceiver(this);
			// A new receiver is made on each onStart that finds no pending response, and onStop
			// unregisters it.
			this.registerReceiver(dynamicReceiver, filter);
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		//取消侦听广播
		try{
			if (dynamicReceiver!=null)
				this.unregisterReceiver(dynamicReceiver);
		} catch (IllegalArgumentException iae){
			// Unregistering an unregistered receiver throws IllegalArgumentException. That message
			// is swallowed for cases like this: onStart took the pending-response branch while
			// dynamicReceiver still held an earlier receiver that was already unregistered. Any
			// other error is rethrown.
			String msg = iae.getMessage();
			if (!msg.contains("Receiver not registered"))
				throw iae;
		}
	}
	
	
	final void processAppUpdate(IAppUpdate.AppUpdateResponse resp){
		// States 1 and 2 format the same text from vername and memo; only showAppUpdateDialog
		// treats them differently. Any other state shows nothing.
		if (resp.state==1){
			String text = String.format(getString(R.string.mine_update_text2), resp.vername,resp.memo);
			showAppUpdateDialog(text, resp);
		}
		else if (resp.state==2){
			String text = String.format(getString(R.string.mine_update_text2), resp.vername,resp.memo);
			showAppUpdateDialog(text, resp);
		}
	}
	
	/**
	 * Leaves the app, as a forced update asks: stops the service and closes this screen.
	 */
	final void quit(){
		stopService(new Intent(this, ZLGCService.class));
		finish();
	}
	
	private void resetWaitDialogUI(View view){
	}
	
	public void showAppUpdateDialog(String notice, IAppUpdate.AppUpdateResponse resp){
		// 自定义无标题的Dialog
		final Dialog dialog = new Dialog(this, R.style.SelectDialogStyle);
		dialog.setContentView(R.layout.resume_update_dialog);
		TextView title = (TextView)dialog.findViewById(R.id.dialog_title);
		title.setText(R.string.mine_update_title);
		TextView text = (TextView)dialog.findViewById(R.id.dialog_text);
		Button btn1 = (Button)dialog.findViewById(R.id.dialog_btn_left);
		btn1.setText(R.string.cancel);
		// A state 2 update offers only the update button.
		if (resp.state==2)
			btn1.setVisibility(View.GONE);
		Button btn2 = (Button)dialog.findViewById(R.id.dialog_btn_right);
		btn2.setText(R.string.mine_update_btn);
		text.setText(notice);
		btn1.setOnClickListener(new DismissDialogListener3(this,dialog));
		btn2.setOnClickListener(new AppUpdateClickListener(this, dialog, resp));
		// Back dismisses only an optional state 1 dialog; touching outside never does.
		dialog.setCancelable(resp.state==1);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	protected void showToast(int resId){
		// Reusing one toast replaces the text of a toast already showing instead of queueing
		// another.
		mToast.setText(resId);
		mToast.show();
	}
	
	protected void showToast(String msg){
		mToast.setText(msg);
		mToast.show();
	}

	protected void showWaitDialog(Context context){
		showWaitDialog(context,true,true);
	}
	
	protected void showWaitDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside){

	}
	
	protected void showWaitDialogResult(int statuIcon, String text, DialogInterface.OnDismissListener listener){
	}
	
}
