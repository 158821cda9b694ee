package com.sylevia.zlgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sylevia.server.AppServer;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.service.ZLGCService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	private AppServer server;

	@Before
	public void startServer() throws IOException {
		server = new AppServer(0);
		System.setProperty("zlgc.server", server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Taps the download button. The download goes to a public folder of its own, which Android
	 * allows an app that targets SDK 22; Robolectric's DownloadManager refuses it from SDK 29 on, so
	 * the click runs at 28.
	 */
	private static void download(Dialog dialog) {
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
		try {
			dialog.findViewById(R.id.dialog_btn_right).performClick();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void offeredUpdateShowsDialogWhoseButtonDownloads() throws InterruptedException {
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		Robolectric.buildService(ZLGCService.class).create().startCommand(0, 1);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 1.1\n" + server.memo,
				((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
		download(dialog);
		assertFalse(screen.isFinishing());
		DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(server.getUrl() + server.apk,
				shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}

	@Test
	public void forcedUpdateHasNoCancelAndQuitsOnDownload() throws InterruptedException {
		server.state = 2;
		Robolectric.buildService(ZLGCService.class).create().startCommand(0, 1);
		XDApplication app = (XDApplication) RuntimeEnvironment.getApplication();
		waitFor(() -> app.appUpdateResponse != null);
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_left).getVisibility());
		download(dialog);
		assertTrue(screen.isFinishing());
		assertEquals(ZLGCService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void noUpdateForTheNewestVersion() throws InterruptedException {
		server.vercode = 1;
		Robolectric.buildService(ZLGCService.class).create().startCommand(0, 1);
		XDApplication app = (XDApplication) RuntimeEnvironment.getApplication();
		waitFor(() -> app.appUpdateResponse != null);
		assertEquals(0, app.appUpdateResponse.state);
		Robolectric.buildActivity(AboutActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
