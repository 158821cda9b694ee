/*
 * Robolectric tests of GameActivity on an 800×480 dp landscape screen, with the bundled course
 * copied into the course directory before each test. open installs the course and builds the
 * screen from the intent the course list would send, then settle waits for the first lesson's map.
 * Tests build programs from palette block copies through block and program, start them with run or
 * the cover's button, and check toasts, debug rows, tank coordinates, files under the course
 * folder and started activities. The public static helpers take the screen as an argument so they
 * can be called from outside this class.
 */
package com.sylevia.zlgc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.blockview.BlockFactory;
import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockView;
import com.sylevia.zlgc.course.BlockWrapper;
import com.sylevia.zlgc.course.Course;
import com.sylevia.zlgc.course.DebugData;
import com.sylevia.zlgc.course.FunctionHeadDef;
import com.sylevia.zlgc.course.tank.TankEvent;
import com.sylevia.zlgc.dto.User;
import com.sylevia.zlgc.service.ServiceApi;
import com.sylevia.zlgc.service.ZLGCService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameActivityTest {

	/**
	 * The installed course's folder; routine and backup files are checked beneath it.
	 */
	private File folder;
	/**
	 * Built fresh for each test by open and shared by the helpers that read fields from it.
	 */
	private GameActivity screen;

	/** Installs the bundled course and opens the game screen with the extras the course list sends. */
	@Before
	public void open() throws Exception {
		// installCourse must come first, since the intent carries the course parsed from the
		// copied course.json.
		Intent intent = installCourse();
		folder = new File(XDApplication.courseDirectory, "cn.makecode.codetank");
		// setup drives the activity through its start-up lifecycle before settle waits for the
		// map.
		screen = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		settle(screen);
	}

	/** Copies the bundled course into the course directory; returns the intent the course list opens it with. */
	public static Intent installCourse() throws IOException {
		// A relative path, so it resolves against the process working directory.
		Path source = Paths.get("src/main/course/cn.makecode.codetank");
		File folder = new File(XDApplication.courseDirectory, "cn.makecode.codetank");
		// Files.walk gives a directory before its contents, so each folder exists before files are
		// copied into it; try-with-resources closes the stream.
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// The relative part goes through toString so it resolves against the target
				// folder's path.
				Path target = folder.toPath().resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					// Files.copy without options throws if the target file already exists.
					Files.copy(p, target);
				}
			}
		}
		// The boot script becomes extra_init_lua and the whole parsed course extra_course.
		Course course = new Gson().fromJson(FileUtils.readFileToString(folder + "/course.json"), Course.class);
		return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("extra_init_lua", course.boot).putExtra("extra_course", course);
	}

	/** Runs the main looper until the shown lesson's map, loaded on its own thread, is drawn. */
	private static void settle(GameActivity screen) throws InterruptedException {
		// At least two idle passes run even if state already reads 3, then the loop stops as soon
		// as it does; after 100 passes of 20 ms, about two seconds, it gives up without failing.
		for (int i = 0; i < 100 && (i < 2 || screen.drawView.state != 3); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives the loading thread time to post its result to the main looper.
			Thread.sleep(20);
		}
	}

	/** Picks the lesson of that index in the lesson list and waits for its map. */
	public static void openLesson(GameActivity screen, int index) throws InterruptedException {
		((Spinner) screen.findViewById(R.id.lesson_spinner)).setSelection(index);
		settle(screen);
	}

	/** A copy of a palette block, as a tap on the palette gives, with its first parameters set. */
	public static Block block(GameActivity screen, String name, String... values) {
		// The block is looked up by its palette name and copied, so the palette block keeps no
		// values.
		Block block = screen.programView.findBoardBlock(name).copy();
		for (int i = 0; i < values.length; i++) {
			// Values fill parameters 0, 1, 2 in order, each passed as both arguments of
			// createExpression.
			block.getParam(i).createExpression(values[i], values[i]);
		}
		return block;
	}

	/** Puts the blocks one after another into the editor as its main program. */
	public static void program(GameActivity screen, Block... blocks) {
		List<BlockWrapper> list = new ArrayList<BlockWrapper>();
		for (int i = 0; i < blocks.length; i++) {
			// The first block gets 0 as second argument and later ones 1; the third counts from
			// one, the fourth from zero, so three blocks give (0, 1, 0), (1, 2, 1), (1, 3, 2).
			list.add(new BlockWrapper(blocks[i], i == 0 ? 0 : 1, i + 1, i));
		}
		screen.programView.loadMainBlocks(list);
	}

	public static void run(GameActivity screen) {
		screen.findViewById(R.id.bt_run).performClick();
		// One idle runs what the click posted; a script waiting on an animation is still running
		// afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog dialog() {
		// The most recently shown AlertDialog, which each dialog step acts on.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Idling lets the button's handler finish its posted work before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> debugBoard() {
		List<String> rows = new ArrayList<String>();
		for (DebugData d : screen.game.debugDataList) {
			// Type, title and content joined by spaces, giving rows such as "3 输出 done".
			rows.add(d.dataType + " " + d.title + " " + d.content);
		}
		return rows;
	}

	@Test
	public void lessonShowsItsProgramRunsScoresAndLeads() throws Exception {
		Spinner lessons = (Spinner) screen.findViewById(R.id.lesson_spinner);
		assertEquals("第1关 驾驶坦克", lessons.getItemAtPosition(0));
		assertEquals("创建一辆坦克，放到地图上，用履带驾驶它。", ((TextView) screen.findViewById(R.id.overview)).getText().toString());
		assertEquals("[设置, 履带]", screen.programView.findBoardBlock("codeTankCaterMove").title.toString());

		ViewGroup cover = (ViewGroup) screen.findViewById(R.id.dlg_title_bar);
		assertEquals("驾驶坦克", ((TextView) cover.getChildAt(1)).getText().toString());
		// Ten blocks: create tank 1, place it at x 700, y 1000, select it, set both tracks to
		// speed 5, move them, print, create n as 3 and watch it.
		program(screen, block(screen, "codeTankCreateTank", "chaffee", "1"), block(screen, "codeTankAddTank", "1", "700", "1000"),
				block(screen, "codeTankSetCurrentTankId"), block(screen, "codeTankSetCaterSpeed", "left", "5"),
				block(screen, "codeTankSetCaterSpeed", "right", "5"), block(screen, "codeTankCaterMove", "left"),
				block(screen, "codeTankCaterMove", "right"), block(screen, "printLog", "done"), block(screen, "varCreate", "n", "3"),
				block(screen, "watchVariable", "n"));
		// The cover's run button
		((ViewGroup) screen.findViewById(R.id.dlg_button_bar)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Running from the cover hides the frame that shows it.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.dlg_frame_view).getVisibility());
		assertEquals(700f, screen.game.codeTankGetTankCoord(1, 1), 0f);
		assertEquals("自然结束", ShadowToast.getTextOfLatestToast());
		// The line row reads 10 because the tenth block is the last line run; the printed text and
		// the watched n follow.
		assertEquals(Arrays.asList("3 运行行号 10", "3 输出 done", "1 变量：n 3"), debugBoard());
		// The map's frames drive the tank up at the speed its tracks were set to.
		Canvas frame = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 10; i++) {
			screen.drawView.draw(frame);
		}
		// Ten frames at track speed 5 take y from 1000 to 1000 − 10 × 5 = 950.
		assertEquals(950f, screen.game.codeTankGetTankCoord(1, 2), 0.01f);

		screen.findViewById(R.id.clear).performClick();
		// After clear, the x query for tank 1 gives 0.
		assertEquals(0f, screen.game.codeTankGetTankCoord(1, 1), 0f);

		// The service is built and started so its binder can be used as ServiceApi.
		Robolectric.buildService(ZLGCService.class).create().startCommand(0, 1);
		ServiceApi api = (ServiceApi) ZLGCService.getInstance().getBinder();
		api.saveUser(new User(), false);
		screen.game.lessonScore(1, 2);
		// Lesson 1's score of 2 is stored under course 4, the id the back intent also carries.
		assertEquals(2, api.getCurrentUser().getCourseScore(4).getLessonScore(1));

		openLesson(screen, 1);
		// List index 1 is lesson id 2.
		assertEquals(2, screen.drawView.lesson.id);
		assertEquals("第2关 坦克大战", lessons.getItemAtPosition(1));

		// The lesson with no block list offers the advanced palette; a watched array shows its items.
		openLesson(screen, 2);
		program(screen, block(screen, "arrayIdCreate", "1"), block(screen, "arrayIdInsert", "1", "0", "5"),
				block(screen, "arrayIdInsert", "1", "1", "6"), block(screen, "arrayIdSet", "1", "0", "7"),
				block(screen, "watchArrayById", "1"));
		run(screen);
		// Create array 1, insert 5 at 0 and 6 at 1, set index 0 to 7: [7, 6], shown in the second
		// debug row.
		assertEquals("2 数组：1 7, 6", debugBoard().get(1));

		screen.findViewById(R.id.bt_back).performClick();
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(CourseListActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(4, back.getIntExtra("current_course_id", 0));
		// Going back starts the course list and finishes this screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void functionIsDefinedRenamedCompiledAndCalled() {
		screen.newFunc();
		// newFunc opens DefineBlockActivity for a result.
		Intent define = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(DefineBlockActivity.class.getName(), define.getComponent().getClassName());
		FunctionHeadDef head = new FunctionHeadDef("30");
		head.addTitle(new String[] {"jump", "blk"});
		// A returned head with id 30 titled jump switches the editor away from the main program.
		shadowOf(screen).receiveResult(define, Activity.RESULT_OK, new Intent().putExtra("function_head_def", head));
		assertFalse(screen.programView.isMainView());

		screen.changeFuncParamName();
		Intent rename = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The rename screen gets the function's current head.
		assertEquals("jump", ((FunctionHeadDef) rename.getSerializableExtra("function_head_def")).getFunctionNameForShow());
		FunctionHeadDef renamed = new FunctionHeadDef("30");
		renamed.addTitle(new String[] {"leap", "blk"});
		shadowOf(screen).receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("function_head_def", renamed));
		BlockView call = screen.programView.findBoardFunctionView("30");
		// The palette's call block for id 30 follows the rename.
		assertEquals("leap", call.getBlock().functionHeadDef.getFunctionNameForShow());

		screen.backToMain(true);
		assertTrue(screen.programView.isMainView());
		program(screen, call.getBlock().copy());
		run(screen);
		assertEquals("自然结束", ShadowToast.getTextOfLatestToast());
		// The function with an event's id handles that event; other events are not handled.
		assertEquals(1, screen.dispatchTankEvent(new TankEvent(30, null), false));
		assertEquals(0, screen.dispatchTankEvent(new TankEvent(31, null), false));
	}

	@Test
	public void programIsSavedLoadedShownAndDeleted() {
		File routines = new File(folder, "routine");
		program(screen, block(screen, "codeTankCannonFire"));
		screen.saveRoutine();
		press(DialogInterface.BUTTON_POSITIVE);
		String[] saved = routines.list();
		// Saving with the positive button writes exactly one file.
		assertEquals(1, saved.length);

		screen.programView.reset();
		screen.loadRoutine();
		shadowOf(dialog()).clickOnItem(0);
		// The neutral button loads the routine picked at index 0.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, screen.getCurrentRoutine().getBlockWrapperList().size());

		screen.showCode(null);
		// The code dialog shows the generated call text.
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("codeTankCannonFire()"));

		screen.deleteRoutine();
		shadowOf(dialog()).clickOnItem(0);
		press(DialogInterface.BUTTON_POSITIVE);
		// list() returns null for a missing folder, so an empty array means the folder remains but
		// is empty.
		assertArrayEquals(new String[0], routines.list());
	}

	@Test
	public void programsAreBackedUpRestoredAndBackupsDeleted() {
		File program = new File(folder, "routine/main.blk");
		program.getParentFile().mkdirs();
		// The smallest JSON content, enough for a file to back up and restore.
		FileUtils.writeStringToFile("{}", program.getPath());
		screen.backupDir();
		((EditText) shadowOf(dialog()).getView()).setText("b1");
		assertEquals("确定", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		// On failure the message shows the toast that came instead.
		assertTrue(ShadowToast.getTextOfLatestToast(), new File(folder, "backup/b1/main.blk").exists());
		assertEquals("备份成功1个，失败0个", ShadowToast.getTextOfLatestToast());

		program.delete();
		screen.restoreDir();
		// The backup named b1 is offered first.
		assertEquals("b1", shadowOf(dialog()).getItems()[0]);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(program.exists());
		assertEquals("成功1个，失败0个", ShadowToast.getTextOfLatestToast());

		screen.deleteBackupDir();
		shadowOf(dialog()).clickOnItem(0);
		press(DialogInterface.BUTTON_POSITIVE);
		// Deleting removes the whole b1 folder.
		assertFalse(new File(folder, "backup/b1").exists());
	}

	@Test
	public void eachScriptEndIsReportedByItsCode() {
		// The index is code + 2: -2 maps to 0 and 6 to 8; code 0 shows no toast, hence null.
		String[] reports = {"数组越界访问", "return指令", null, "重置", "掉水里", "掉熔岩", "动画不存在", "碰到creeper", "切换lesson"};
		for (int code = -2; code <= 6; code++) {
			// Without reset, a code with no toast would still read the previous code's text.
			ShadowToast.reset();
			screen.game.scriptFinish(code);
			assertEquals(reports[code + 2], ShadowToast.getTextOfLatestToast());
		}
		// A code past the table gets the fallback text.
		screen.game.scriptFinish(9);
		assertEquals("未知", ShadowToast.getTextOfLatestToast());

		FunctionHeadDef undefined = new FunctionHeadDef("U8");
		undefined.addTitle(new String[] {"nothing", "blk"});
		// Calls a function head that was never compiled.
		program(screen, BlockFactory.functionBlock(screen, null, null, undefined));
		run(screen);
		assertEquals(4, screen.game.debugDataList.get(1).dataType);
		assertEquals("script:2 attempt to call nil", screen.game.debugDataList.get(1).content);
		// A Lua error ends the run with code -3, outside -2 to 6, so it gets the same text as 9.
		assertEquals("未知", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void runWhileRunningIsRefused() {
		program(screen, block(screen, "waiting", "1000"));
		// The wait keeps the run going, so no end toast appears yet.
		run(screen);
		assertNull(ShadowToast.getTextOfLatestToast());
		run(screen);
		// A second run while one is going is refused with a toast.
		assertEquals("正在运行中", ShadowToast.getTextOfLatestToast());
		// Advancing the main looper's clock by one second covers the 1000 wait, and the run ends
		// normally.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("自然结束", ShadowToast.getTextOfLatestToast());
	}
}
