package com.sylevia.zlgc.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sylevia.zlgc.R;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	/**
	 * Opens QQ on the join page of the group whose key is given; nothing happens when no app can
	 * open it.
	 */
	public static void applyKey(AboutActivity activity, String key) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.about_qq).setOnClickListener(new AboutClickListener(this));
	}
}
