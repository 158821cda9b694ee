package com.sylevia.zlgc.course.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TankBattleTest {

	/** Clicks the named entry of the map list that the battle shows. */
	private static void pickMap(String name) {
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(list).getItems());
		assertTrue(items + " offers " + name, items.contains(name));
		shadowOf(list).clickOnItem(items.indexOf(name));
		ShadowLooper.idleMainLooper();
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	@Test
	public void lessonEntersTheBattleOnASavedMapAndLeaves() throws Exception {
		// The bundled course, installed as the course list does, with its sample map and a broken one.
		Intent intent = GameActivityTest.installCourse();
		FileUtils.writeStringToFile("", new File(XDApplication.courseDirectory, "cn.makecode.codetank/map/broken.yaho").getPath());
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		GameActivity host = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		settle();
		((Spinner) host.findViewById(R.id.lesson_spinner)).setSelection(1);
		settle();
		ProgramBlockView program = (ProgramBlockView) host.findViewById(R.id.program_view);
		Block enter = program.findBoardBlock("codeTankEnter").copy();
		enter.getParam(0).createExpression("3", "3");
		program.loadMainBlocks(Collections.singletonList(new BlockWrapper(enter, 0, 1, 0)));
		host.findViewById(R.id.bt_run).performClick();
		ShadowLooper.idleMainLooper();
		TankGameDialog dialog = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof TankGameDialog) dialog = (TankGameDialog) d;
		TankSurfaceView surface = (TankSurfaceView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, surface.codeTankGetStartParam());

		pickMap("broken");
		assertFalse(dialog.isMapSelected());
		assertEquals(host.getString(R.string.illegalMap) + "\nbroken", ShadowToast.getTextOfLatestToast());

		surface.showMapListDlg();
		pickMap("sample");
		assertEquals(1000, surface.codeTankGetSize("map", 1));
		assertTrue(surface.codeTankGetTankValue(1, "energy") > 0);
		assertTrue(surface.beforeDraw());
		assertEquals(2, surface.gameState);
		surface.game.runScript("codeTankSetCurrentTankId(1) codeTankSetCaterSpeed(\"left\",5,\"pf\") codeTankSetCaterSpeed(\"right\",5,\"pf\")"
				+ " codeTankCaterMove(\"left\",\"forward\") codeTankCaterMove(\"right\",\"forward\")", 0);
		float y = surface.codeTankGetTankCoord(1, 2);
		for (int i = 0; i < 10; i++) {
			surface.beforeDraw();
			surface.afterDraw();
		}
		assertTrue(surface.codeTankGetTankCoord(1, 2) < y);

		dialog.onBackPressed();
		assertEquals(4, surface.gameState);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(5, surface.gameState);
		surface.game.codeTankExit(0);
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(3, surface.gameState);
	}

	@Test
	public void remoteButtonsDriveItsTank() {
		CodeTankActivity remote = Robolectric.buildActivity(CodeTankActivity.class).setup().get();
		TankSurfaceView surface = (TankSurfaceView) remote.findViewById(R.id.svTank);
		Tank tank = (Tank) surface.game.getCurrentCodeTank();
		float x = tank.getX(), y = tank.getY();
		remote.findViewById(R.id.c_tank_forward).performClick();
		for (int i = 0; i < 10; i++) {
			surface.beforeDraw();
			surface.afterDraw();
		}
		assertTrue(Math.hypot(tank.getX() - x, tank.getY() - y) > 1);

		remote.findViewById(R.id.c_tank_stop).performClick();
		x = tank.getX();
		surface.beforeDraw();
		surface.afterDraw();
		assertEquals(x, tank.getX(), 0.001f);
	}
}
