/*
 * Robolectric tests of InviteActivity against a local AppServer whose URL is put in the
 * zlgc.server system property once for the class. Each test starts ZLGCService first, types an
 * invite code, submits it and waits for the answering toast. The tests check the stored user,
 * whether the course list opens and whether the screen stays, plus the info dialog's path to
 * AboutActivity.
 */
package com.sylevia.zlgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.sylevia.server.AppServer;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.dto.User;
import com.sylevia.zlgc.service.ZLGCService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

	@BeforeClass
	public static void server() throws IOException {
		// A single server serves every test in the class.
		System.setProperty("zlgc.server", new AppServer(0).getUrl());
	}

	@Before
	public void startService() {
		// Started before each test so the submit can go through the service.
		Robolectric.buildService(ZLGCService.class).create().startCommand(0, 1);
	}

	/** Types the code, submits it and waits for the toast that answers it. */
	private static InviteActivity submit(String code) throws InterruptedException {
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		invite.codeEdt.setText(code);
		invite.findViewById(R.id.invite_submit).performClick();
		// Polls up to 200 times at 50 ms, about ten seconds, and returns even if no toast came.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return invite;
	}

	private static User storedUser() {
		// The user as saved in the application's preferences; null when none was stored.
		return User.load(((XDApplication) RuntimeEnvironment.getApplication()).getPrefs());
	}

	@Test
	public void knownCodeStoresUserAndOpensCourseList() throws InterruptedException {
		InviteActivity invite = submit("ZLGC2024");
		assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(invite).getNextStartedActivity();
		assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
		// A known code saves the server's user.
		assertEquals("1001", storedUser().uid);
		assertEquals("小明", storedUser().name);
	}

	@Test
	public void unknownCodeFails() throws InterruptedException {
		InviteActivity invite = submit("NOPE");
		assertEquals("登入失败", ShadowToast.getTextOfLatestToast());
		// A failed login keeps the screen open and stores nobody.
		assertFalse(invite.isFinishing());
		assertNull(storedUser());
	}

	@Test
	public void emptyCodeAsksForOne() throws InterruptedException {
		submit("");
		// An empty code is answered at once without a stored user.
		assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoDialogLeadsToAbout() {
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		invite.findViewById(R.id.invite_info).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_cancel).performClick();
		// Cancel closes the info dialog and opens the about screen.
		assertFalse(dialog.isShowing());
		assertEquals(AboutActivity.class.getName(),
				shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
	}
}
