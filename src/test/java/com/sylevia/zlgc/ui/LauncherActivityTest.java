/*
 * Robolectric tests of LauncherActivity against a local AppServer whose URL is set in zlgc.server.
 * startUp runs the main looper one task at a time until the launcher asks for a service, then
 * creates and starts ZLGCService by hand from that intent before idling, as Android would before
 * connecting the binding. Each test then checks that the launcher finished and opened the course
 * list, and which user is stored.
 */
package com.sylevia.zlgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sylevia.server.AppServer;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.dto.User;
import com.sylevia.zlgc.service.ZLGCService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	@BeforeClass
	public static void server() throws IOException {
		// One server for the whole class.
		System.setProperty("zlgc.server", new AppServer(0).getUrl());
	}

	/** Runs the launcher past its delay, starting the service as Android would; returns what it opened. */
	private static Intent startUp(LauncherActivity launcher) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// One task at a time, so the loop stops as soon as the service is requested.
		while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null)
			main.runOneTask();
		// Android creates and starts the service before it connects the launcher's binding.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// get builds the service without running onCreate, so it is called next.
		ZLGCService service = Robolectric.buildService(ZLGCService.class, intent).get();
		service.onCreate();
		service.onStartCommand(intent, 0, 1);
		// Idling lets the binding connect and the launcher move on.
		main.idle();
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity();
	}

	private static XDApplication app() {
		return (XDApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void startUpStoresGuestAndOpensCourseList() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// The version label reads 1.0.
		assertEquals("1.0", ((TextView) launcher.findViewById(R.id.version)).getText().toString());
		Intent next = startUp(launcher);
		assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
		// The course list is told to stop the service.
		assertTrue(next.getBooleanExtra("stop_service", false));
		User user = User.load(app().getPrefs());
		// With no stored user, start-up saves a guest account.
		assertEquals("10000000000", user.account);
		assertEquals("游客", user.name);
	}

	@Test
	public void storedUserIsKept() {
		User user = new User();
		user.name = "小明";
		user.uid = "1001";
		// Saved before the launcher is built, so start-up finds it.
		User.save(user, app());
		Intent next = startUp(Robolectric.buildActivity(LauncherActivity.class).setup().get());
		assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
		// The stored user's uid is kept rather than replaced by a guest.
		assertEquals("1001", User.load(app().getPrefs()).uid);
	}
}
