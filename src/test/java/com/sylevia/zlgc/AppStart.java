package com.sylevia.zlgc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevia.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's start, with Robolectric as its host. Starts the server stand-in and points the app at
 * it, then does the host's part only: Robolectric creates the app from the manifest; this starts
 * its launcher activity, runs the main looper (app time runs on while it is idle), delivers the
 * services and activities the app starts as Android would, saves a screenshot of each screen it
 * reaches under target/screens and prints the screen's visible texts. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/** App time the host runs the app for. */
	private static final long RUN_MILLIS = 15000;

	private final ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
	private final Map<String, Service> services = new HashMap<String, Service>();
	private final Deque<ActivityController<?>> activities = new ArrayDeque<ActivityController<?>>();
	private int startId, screens;

	@Test
	public void start() throws Exception {
		System.setProperty("zlgc.server", new AppServer(0).getUrl());
		Application app = RuntimeEnvironment.getApplication();
		activities.push(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + RUN_MILLIS;
		while (SystemClock.uptimeMillis() < end && !activities.isEmpty()) {
			if (main.isIdle()) {
				Thread.sleep(10);
				SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 20);
			} else {
				main.runOneTask();
			}
			deliver();
		}
		if (!activities.isEmpty())
			shoot(activities.peek().get());
	}

	/**
	 * Hands what the app started or stopped to the app, as Android would: a service is created and
	 * started before the looper runs on, so before it connects a binding.
	 */
	private void deliver() throws Exception {
		Intent intent;
		while ((intent = host.getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).get());
				services.get(name).onCreate();
			}
			services.get(name).onStartCommand(intent, 0, ++startId);
		}
		while ((intent = host.getNextStoppedService()) != null) {
			Service service = services.remove(intent.getComponent().getClassName());
			if (service != null)
				service.onDestroy();
		}
		while ((intent = host.getNextStartedActivity()) != null) {
			if (intent.getComponent() == null) {
				System.out.println("No app here handles " + intent);
				continue;
			}
			ActivityController<?> top = activities.peek();
			if (top != null) {
				shoot(top.get());
				top.pause();
			}
			activities.push(launch(intent));
			if (top != null)
				top.stop();
		}
		for (ActivityController<?> controller : new ArrayList<ActivityController<?>>(activities)) {
			if (!controller.get().isFinishing())
				continue;
			boolean top = controller == activities.peek();
			activities.remove(controller);
			if (top) {
				shoot(controller.get());
				controller.pause();
				if (!activities.isEmpty())
					activities.peek().restart().resume();
				controller.stop();
			}
			controller.destroy();
		}
	}

	private static ActivityController<?> launch(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	private void shoot(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		save(activity.getWindow().getDecorView(), name);
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog.getOwnerActivity() == activity)
				save(dialog.getWindow().getDecorView(), name + "-dialog");
	}

	/** Draws the view into target/screens/<n>-<name>.png and prints its visible texts. */
	private void save(View root, String name) throws Exception {
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + (++screens) + "-" + name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("Screen " + name + " (" + file + "): " + String.join(" | ", texts));
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
