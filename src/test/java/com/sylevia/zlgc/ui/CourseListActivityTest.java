package com.sylevia.zlgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevia.server.AppServer;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.course.Course;
import com.sylevia.zlgc.service.ZLGCService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

	@BeforeClass
	public static void server() throws IOException {
		System.setProperty("zlgc.server", new AppServer(0).getUrl());
	}

	@Before
	public void startService() {
		Robolectric.buildService(ZLGCService.class).create().startCommand(0, 1);
	}

	private static CourseListActivity open() {
		return Robolectric.buildActivity(CourseListActivity.class).setup().get();
	}

	@Test
	public void firstStartInstallsBundledCourseAndShowsItsCover() throws InterruptedException {
		CourseListActivity list = open();
		for (int i = 0; i < 200 && list.fragments.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, list.fragments.size());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.overlayView).getVisibility());
		ImageView logo = (ImageView) list.fragments.get(0).getRootView().findViewById(R.id.courseLogo);
		assertNotNull(logo.getDrawable());
		logo.performClick();
		Intent game = shadowOf(list).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("cn.makecode.codetank/boot.lua", game.getStringExtra("extra_init_lua"));
		assertEquals(4, ((Course) game.getSerializableExtra("extra_course")).cid);
		assertTrue(list.isFinishing());

		// A second start finds the installed course at once and copies nothing again.
		File zip = new File(XDApplication.courseDirectory, "cn.makecode.codetank.zip");
		assertTrue(zip.delete());
		assertEquals(1, open().fragments.size());
		assertFalse(zip.exists());
	}

	private static void writeCourse(String folder, int cid, int version) {
		Course course = new Course(folder, folder);
		course.cid = cid;
		course.version = version;
		course.logoUrl = new String[] {"logo.png"};
		new File(XDApplication.courseDirectory, folder).mkdirs();
		Course.objectToJsonFile(course, XDApplication.courseDirectory + "/" + folder + "/course.json");
	}

	@Test
	public void onlyCourseFourAtVersionTwoIsListed() {
		writeCourse("other", 3, 2);
		writeCourse("newer", 4, 3);
		writeCourse("bundled", 4, 2);
		CourseListActivity list = open();
		assertEquals(1, list.courses.size());
		assertEquals("bundled", list.courses.get(0).folder);
	}

	@Test
	public void tapSaysWhyACourseCannotOpen() {
		writeCourse("bundled", 4, 2);
		CourseListActivity list = open();
		View view = list.findViewById(R.id.pager);
		Course course = new Course("c", "c");
		course.appMinVersion = 2;
		new CourseClickListener(list, course).onClick(view);
		assertEquals(list.getString(R.string.app_low_min_version) + 2, ShadowToast.getTextOfLatestToast());
		course.appMinVersion = 0;
		course.appMaxVersion = 1;
		list.appVersion = 2;
		new CourseClickListener(list, course).onClick(view);
		assertEquals(list.getString(R.string.app_more_max_version) + 1, ShadowToast.getTextOfLatestToast());
		list.appVersion = 1;
		new CourseClickListener(list, course).onClick(view);
		assertEquals(list.getString(R.string.need_fetch_course_resource), ShadowToast.getTextOfLatestToast());
		course.existLocal = true;
		new CourseClickListener(list, course).onClick(view);
		assertEquals(list.getString(R.string.lua_file_lost), ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
	}

	@Test
	public void menuOpensTheSideScreensAndTheServersFeedbackPage() throws IOException {
		writeCourse("bundled", 4, 2);
		CourseListActivity list = open();
		Menu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		Class<?>[] screens = {InviteActivity.class, AboutActivity.class, WebActivity.class, SaladActivity.class};
		List<Intent> opened = new ArrayList<Intent>();
		for (int i = 0; i < screens.length; i++) {
			list.onOptionsItemSelected(menu.getItem(i));
			opened.add(shadowOf(list).getNextStartedActivity());
			assertEquals(screens[i].getName(), opened.get(i).getComponent().getClassName());
		}
		WebActivity feedback = Robolectric.buildActivity(WebActivity.class, opened.get(2)).setup().get();
		assertEquals(menu.findItem(R.id.sm_feedback).getTitle(), ((TextView) feedback.findViewById(R.id.title_tv)).getText().toString());
		String url = shadowOf((WebView) feedback.findViewById(R.id.web)).getLastLoadedUrl();
		assertEquals(System.getProperty("zlgc.server") + "/feedback.html", url);
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>意见反馈</h1>"));
		}
		feedback.findViewById(R.id.left_liv).performClick();
		assertTrue(feedback.isFinishing());
	}
}
