/*
 * Runs the bundled tank course in GameActivity: a block program is built and run, and the test
 * then drives the tank game that the program opens. The first test builds an eleven-block program.
 * It enters the battle with start parameter 3, makes a disc joystick, and over three turns copies
 * the joystick's y reading into both caterpillar speeds. The test then checks map choice, tank
 * movement under a touch on the joystick, and the game states on leaving. The second test runs one
 * startActivity block, hosts the CodeTankActivity it starts, and checks that the forward button
 * moves the tank and the stop button holds it still. Frames advance only through direct calls to
 * beforeDraw and afterDraw.
 */
package com.sylevia.zlgc.course.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sylevia.util.FileUtils;
import com.sylevia.view.ProgramBlockView;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockWrapper;
import com.sylevia.zlgc.ui.CodeTankActivity;
import com.sylevia.zlgc.ui.GameActivity;
import com.sylevia.zlgc.ui.GameActivityTest;
import com.sylevia.zlgc.ui.TankGameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TankBattleTest {

	/** Clicks the named entry of the map list that the battle shows. */
	private static void pickMap(String name) {
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(list).getItems());
		// On failure the message lists the offered items.
		assertTrue(items + " offers " + name, items.contains(name));
		// Clicks by index in the shown list, then idles so loading the map, and any toast it
		// raises, runs before the caller asserts.
		shadowOf(list).clickOnItem(items.indexOf(name));
		ShadowLooper.idleMainLooper();
	}

	private static void settle() throws InterruptedException {
		// Thirty rounds of idling with 20 ms sleeps, about 600 ms of real time, let results posted
		// from other threads reach the main looper and run.
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	@Test
	public void lessonProgramDrivesTheBattleTankWithItsJoystickAndLeaves() throws Exception {
		// The bundled course, installed as the course list does, with its sample map and a broken one.
		Intent intent = GameActivityTest.installCourse();
		// An empty file puts a map named broken in the list that cannot load.
		FileUtils.writeStringToFile("", new File(XDApplication.courseDirectory, "cn.makecode.codetank/map/broken.yaho").getPath());
		// Robolectric's MediaPlayer needs media info for every data source it is given; this
		// supplies an empty one for any source.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		GameActivity host = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		settle();
		GameActivityTest.openLesson(host, 1);
		// Enter the battle, make a disc joystick, then three times: read it and drive the tank by its y.
		List<BlockWrapper> program = new ArrayList<BlockWrapper>();
		String[][] blocks = {{"codeTankEnter", "3"}, {"codeTankSelectJoystick"}, {"for", "3"}, {"codeTankSetCurrentTankId"},
				{"codeTankGetJoystickDiscData", "a", "x", "y"}, {"codeTankSetCaterSpeed", "left", "y"},
				{"codeTankSetCaterSpeed", "right", "y"}, {"codeTankCaterMove", "left"}, {"codeTankCaterMove", "right"},
				{"waiting", "100"}, {"codeTankExit", "0"}};
		for (int i = 0; i < blocks.length; i++) {
			// Column 0 of each row names the block and the remaining columns are its arguments.
			Block block = GameActivityTest.block(host, blocks[i][0], Arrays.copyOfRange(blocks[i], 1, blocks[i].length));
			// The loop holds the blocks after it up to the exit, which follows the loop.
			program.add(new BlockWrapper(block, i == 0 || i == 3 ? 0 : 1, i + 1, i == 10 ? 3 : i));
		}
		((ProgramBlockView) host.findViewById(R.id.program_view)).loadMainBlocks(program);
		GameActivityTest.run(host);
		TankGameDialog dialog = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof TankGameDialog) dialog = (TankGameDialog) d;
		// The game's surface is the first child of the dialog's content view.
		TankSurfaceView surface = (TankSurfaceView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// 3 is the argument given to the codeTankEnter block.
		assertEquals(3, surface.codeTankGetStartParam());

		pickMap("broken");
		assertFalse(dialog.isMapSelected());
		// The toast is the illegalMap text, a newline, and the map name.
		assertEquals(host.getString(R.string.illegalMap) + "\nbroken", ShadowToast.getTextOfLatestToast());

		// The broken pick left no map selected, so the list has to be opened again.
		surface.showMapListDlg();
		pickMap("sample");
		assertEquals(1000, surface.codeTankGetSize("map", 1));
		assertTrue(surface.codeTankGetTankValue(1, "energy") > 0);
		assertTrue(surface.beforeDraw());
		// The first frame with the sample map returns true and moves the state to 2.
		assertEquals(2, surface.gameState);
		// A finger 100 px above the centre of the left joystick, which the program made after the map came.
		int height = surface.getHeight();
		// For example, for a surface 480 px tall: min(480 * 3 / 4, 480 - 210) = min(360, 270) =
		// 270, so the finger lands at y 170. Integer division applies before the minimum is taken.
		float y = Math.min(height * 3 / 4, height - 210) - 100;
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 210, y, 0));
		// 100 ms of looper time gives the program's turns, each ending in a 100 ms wait, time to
		// read the touched joystick and set the speeds.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		float tankY = surface.codeTankGetTankCoord(1, 2);
		for (int i = 0; i < 10; i++) {
			surface.beforeDraw();
			surface.afterDraw();
		}
		// Ten frames under those speeds must lower the tank's coordinate 2.
		assertTrue(surface.codeTankGetTankCoord(1, 2) < tankY);

		// Back goes to state 4 and shows an alert; its negative button moves the game to state 5.
		dialog.onBackPressed();
		assertEquals(4, surface.gameState);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(5, surface.gameState);
		// The program's last turns end with its exit block.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Once the program's exit block has run, the dialog is gone and the state is 3.
		assertFalse(dialog.isShowing());
		assertEquals(3, surface.gameState);
	}

	@Test
	public void lessonBlockOpensTheRemoteWhoseButtonsDriveItsTank() throws Exception {
		GameActivity host = Robolectric.buildActivity(GameActivity.class, GameActivityTest.installCourse()).setup().get();
		GameActivityTest.openLesson(host, 1);
		GameActivityTest.program(host, GameActivityTest.block(host, "startActivity"));
		GameActivityTest.run(host);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(CodeTankActivity.class.getName(), open.getComponent().getClassName());
		CodeTankActivity remote = Robolectric.buildActivity(CodeTankActivity.class, open).setup().get();
		TankSurfaceView surface = (TankSurfaceView) remote.findViewById(R.id.svTank);
		// The position is recorded before pressing so the movement can be measured.
		Tank tank = (Tank) surface.game.getCurrentCodeTank();
		float x = tank.getX(), y = tank.getY();
		remote.findViewById(R.id.c_tank_forward).performClick();
		for (int i = 0; i < 10; i++) {
			surface.beforeDraw();
			surface.afterDraw();
		}
		// Ten frames after forward must move the tank more than 1 px in a straight line.
		assertTrue(Math.hypot(tank.getX() - x, tank.getY() - y) > 1);

		remote.findViewById(R.id.c_tank_stop).performClick();
		x = tank.getX();
		surface.beforeDraw();
		surface.afterDraw();
		// One frame after stop leaves x within 0.001 of where it was.
		assertEquals(x, tank.getX(), 0.001f);
	}
}
