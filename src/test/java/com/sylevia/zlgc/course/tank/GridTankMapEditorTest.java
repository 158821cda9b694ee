/*
 * Drives the tank map editor activity through its left menu, dialogs and touches on a Robolectric
 * host, and checks the map and the course's map directory after each step. A fresh editor is built
 * before each test. Helpers pick a menu entry and idle the main looper, confirm the new-map dialog
 * as it stands, and type a name into the file dialog and press its right button. The tests make,
 * save, load and delete a map, carry battle conditions into a saved file and back into the
 * settings screen, feed input the editor refuses without closing, and read the bundled sample map
 * back to the same JSON.
 */
package com.sylevia.zlgc.course.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GridTankMapEditorTest {
	// Left menu positions: new, load, save, delete, view mode, player tank, battle, map settings, mode.
	private static final int NEW = 0, LOAD = 1, SAVE = 2, DELETE = 3, BATTLE = 6;
	private GridTankMapEditor editor;

	@Before
	public void setUp() {
		editor = Robolectric.buildActivity(GridTankMapEditor.class).setup().get();
	}

	private void menu(int position) {
		((ListView) editor.findViewById(R.id.left)).performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	private void newEmptyMap() {
		menu(NEW);
		// Presses OK without touching the size fields, so the map takes the values the dialog
		// already holds; badInputLeavesTheEditorOpen shows that an emptied rows field gives no
		// map.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void fileDialog(String name) {
		// The latest dialog is the one opened by the last menu entry or button, so this must
		// follow that menu or button call.
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.edit)).setText(name);
		dlg.findViewById(R.id.rightBtn).performClick();
	}

	private int bunkers() {
		// Element 0 of calcBlockCount's result is the count that one touch in the first
		// square-mode kind raises from 0 to 1.
		return GridTankMap.calcBlockCount(editor.mapview.getTankMap().getSquareBlocks())[0];
	}

	private static File mapFile(String name) {
		// Saves and deletes are checked by looking for <name>.yaho under the course's map
		// directory.
		return new File(XDApplication.courseDirectory, "cn.makecode.codetank/map/" + name + ".yaho");
	}

	@Test
	public void mapIsMadeSavedLoadedAndDeleted() {
		newEmptyMap();
		((ListView) editor.findViewById(R.id.right_squaremode)).performItemClick(null, 0, 0);
		// After the first square kind is picked, a touch at (20, 20) places one block.
		editor.mapview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		assertEquals(1, bunkers());

		menu(SAVE);
		fileDialog("made");
		assertTrue(mapFile("made").isFile());
		// A new empty map drops to 0 blocks first, so the single block counted after LOAD can only
		// come from the file.
		newEmptyMap();
		assertEquals(0, bunkers());
		menu(LOAD);
		fileDialog("made");
		assertEquals(1, bunkers());
		menu(DELETE);
		fileDialog("made");
		assertFalse(mapFile("made").exists());

		// right_change switches the right panel from the square list to the barbette list.
		editor.findViewById(R.id.right_change).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.right_barbettemode).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.right_squaremode).getVisibility());
	}

	@Test
	public void battleConditionsRoundTripIntoASavedMap() {
		newEmptyMap();
		menu(BATTLE);
		// BATTLE starts BattleConditionSetting for a result. The test hosts that activity itself
		// and passes its result back through receiveResult.
		Intent request = shadowOf(editor).getNextStartedActivity();
		BattleConditionSetting setting = Robolectric.buildActivity(BattleConditionSetting.class, request).setup().get();
		((EditText) setting.findViewById(R.id.et_second)).setText("");
		setting.findViewById(R.id.iv_points).performClick();
		((EditText) setting.findViewById(R.id.et_points)).setText("30");
		setting.findViewById(R.id.iv_destory_block2).performClick();
		((EditText) setting.findViewById(R.id.et_destroy_2)).setText("4");
		// Going back is what ends the setting with RESULT_OK and the chosen conditions in its
		// result intent.
		setting.onBackPressed();
		ShadowActivity result = shadowOf(setting);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result.getResultIntent());
		menu(SAVE);
		fileDialog("battle");

		BattleCondition saved = GridTankMapEditor.loadMap("battle").getBattleCondition();
		// The description lists the duration, the player-tank condition, the points target of 30,
		// and the destroy-count condition with the 4 that was typed.
		assertEquals("战斗时长(秒)=0\nConditionOfPlayerTankLive\nConditionOfPointsReach30,"
				+ "\nConditionOfDestroyBunkerCountReach2,4,",
				BattleConditionBean.createBattleConditionBean(saved).descript());

		menu(LOAD);
		fileDialog("battle");
		menu(BATTLE);
		setting = Robolectric.buildActivity(BattleConditionSetting.class,
				shadowOf(editor).getNextStartedActivity()).setup().get();
		assertFalse(setting.findViewById(R.id.iv_max_second).isSelected());
		assertTrue(setting.findViewById(R.id.iv_points).isSelected());
		assertTrue(setting.findViewById(R.id.iv_destroy_block_2).isSelected());
		assertEquals("4", ((EditText) setting.findViewById(R.id.et_destroy_2)).getText().toString());
	}

	@Test
	public void badInputLeavesTheEditorOpen() {
		menu(SAVE);
		// With no map there is nothing to save, so only a toast appears and no file dialog opens.
		assertEquals(editor.getString(R.string.tankmapeditor_tip_nomap), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		menu(NEW);
		AlertDialog newMap = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) newMap.findViewById(R.id.rows)).setText("");
		newMap.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(null, editor.mapview.getTankMap());

		newEmptyMap();
		int id = editor.mapview.getTankMap().getId();
		editor.findViewById(R.id.id_edit).performClick();
		// 99999999999 is larger than the int maximum of 2147483647. The map keeps its old id and
		// the editor does not finish.
		fileDialog("99999999999");
		assertEquals(id, editor.mapview.getTankMap().getId());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void mapFileReadsBackAsSaved() {
		// The bundled file must equal, character for character, the Gson output of the bean made
		// from the loaded map.
		String sample = "src/main/course/cn.makecode.codetank/map/sample.yaho";
		GridTankMap map = GridTankMap.jsonFileToObject(sample);
		String json = new Gson().toJson(GridTankMapBean.createGridTankMapBean(map));
		assertEquals(FileUtils.readFileToString(sample), json);

		String path = mapFile("copy").getPath();
		// The map directory is created here because nothing earlier in this test makes it.
		new File(path).getParentFile().mkdirs();
		assertTrue(GridTankMap.objectToJsonFile(map, path));
		// Writing and reading the map again must reproduce the same JSON.
		assertEquals(json, new Gson().toJson(GridTankMapBean.createGridTankMapBean(GridTankMap.jsonFileToObject(path))));
	}
}
