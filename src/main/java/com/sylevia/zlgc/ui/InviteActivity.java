/*
 * Asks for an invite code and hands it to the business layer of the running ZLGCService. onCreate
 * registers a LoginCallback under this activity's observer key, submitInviteCode passes the code
 * through setTag on that same key, and onDestroy unregisters it. Leaving with Back also stops the
 * service. showConfirmDialog is a static helper that builds a two-button dialog for any context.
 */
package com.sylevia.zlgc.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.business.interfaces.TaggedListenerManager;
import com.sylevia.zlgc.business.interfaces.UserCallback;
import com.sylevia.zlgc.service.ServiceApi;
import com.sylevia.zlgc.service.ZLGCService;

/**
 * 邀请码页面
 */
public class InviteActivity extends BaseActivity {

	/**
	 * This instance's toString value, fixed at construction; the same key must be used for
	 * register, setTag and unregister.
	 */
	private final Object observer = toString();
	private TaggedListenerManager manager;
	private UserCallback callback;
	/**
	 * Set only by Back, so any other exit leaves the service running.
	 */
	private boolean stopServiceOnExit;

	EditText codeEdt;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);

		// 邀请码输入框
		codeEdt = (EditText) findViewById(R.id.invite_edt);
		// 提交
		findViewById(R.id.invite_submit).setOnClickListener(
				new InviteSubmitListener(this));

		findViewById(R.id.invite_info).setOnClickListener(
                new InviteCodeInfoListener(this));
		// 业务逻辑引擎
		ZLGCService service = ZLGCService.getInstance();
		ServiceApi api = (ServiceApi) service.getBinder();
		manager = api.getBusinessApi();
		callback = new LoginCallback(this);
		manager.register(observer, callback);
	}

	/**
	 * 提交邀请码
	 */
	final void submitInviteCode(String codeText) {
		// An empty or null code shows a toast and sends nothing.
		if (!TextUtils.isEmpty(codeText)) {
			manager.setTag(observer, codeText);
		} else {
			Toast.makeText(InviteActivity.this, "请输入邀请码", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		stopServiceOnExit = true;
		super.onBackPressed();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Skips unregistering when the manager was never obtained.
		if (manager != null) {
			manager.unregister(observer, callback);
		}

		if (stopServiceOnExit) {
			stopService(new Intent(this, ZLGCService.class));
		}
	}

	/**
	 * 显示确认对话框
	 */
	public static void showConfirmDialog(Context context, String title, String msg,
			String okMsg, String cancelMsg) {
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(R.layout.confirm_dialog);
		TextView titleTv = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView msgTv = (TextView) dialog.findViewById(R.id.dialog_msg);
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		ok.setText(okMsg);
		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancel.setText(cancelMsg);
		titleTv.setText(title);
		msgTv.setText(msg);
		// OK and cancel each get a listener bound to this dialog; the Back key and taps outside
		// also dismiss it.
		ok.setOnClickListener(new DismissDialogListener2(dialog));
		cancel.setOnClickListener(new DismissAndAboutListener(dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}
}
