/*
 * Builds programs in a ProgramBlockView under Robolectric and checks what the user relies on.
 * Programs are checked, turned into Lua and run with luaj, saved and loaded back, edited through
 * slot dialogs, cut to the clipboard and copied. The add helper fills a block's slots before it
 * makes the view, so each block already holds its values when it joins the program. setUp gives
 * every test a fresh view after reset, and the failure helper resets again between cases inside a
 * test.
 */
package com.sylevia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.blockview.BlockFactory;
import com.sylevia.zlgc.blockview.BlockViewFactory2;
import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockView;
import com.sylevia.zlgc.course.FunctionHeadDef;
import com.sylevia.zlgc.course.Routine;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProgramBlockViewTest {
	private Context context;
	private ProgramBlockView view;
	private BlockViewFactory2 factory;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		view = new ProgramBlockView(context);
		factory = new BlockViewFactory2(context);
		// Tests insert into view.currentView from this empty state.
		view.reset();
	}

	/** Adds block as the last child of parent (the program's root when parent is null). */
	private BlockView add(BlockView parent, Block block, String... values) {
		// Values fill slots from index 0 in order, and slots past the given values stay empty; the
		// empty if block in checksBeforeARunCatchEachFault relies on this.
		for (int i = 0; i < values.length; i++) {
			block.getParam(i).createExpression(values[i], values[i]);
		}
		// Leaf blocks get line views and containers get nested views, the same pairing PaletteTest
		// asserts.
		BlockView blockView = block.isLeaf() ? factory.createLineBlockView(context, block, true)
				: factory.createNestedBlockView(context, block, true);
		view.insertBlockView(blockView, parent == null ? view.currentView : parent, true, false);
		return blockView;
	}

	@Test
	public void programTurnsIntoLuaThatRuns() {
		// The function head gives the call block its name, and the call appears as blk_1_U1 in the
		// Lua.
		FunctionHeadDef head = new FunctionHeadDef("U1");
		head.addTitle(new String[] { "jump", "blk" });
		head.addParam(new String[] { "_np1", "_np1" }, 2);
		add(null, BlockFactory.variableCreateBlock(context, null), "n", "0");
		BlockView loop = add(null, BlockFactory.forLoop(context, 3, null));
		add(loop, BlockFactory.variableAddBlock(context, null, null), "n", "1");
		BlockView ifView = add(null, BlockFactory.ifBlock(context, null), "n > 2");
		add(ifView, BlockFactory.printLogBlock(context), "big");
		BlockView elseView = add(null, BlockFactory.elseBlock(context, null));
		add(elseView, BlockFactory.variableAssignBlock(context, null, null), "n", "0");
		add(null, BlockFactory.functionBlock(context, null, null, head), "n");
		assertTrue(view.checkBlocks());

		StringBuilder code = new StringBuilder();
		// Only the first builder collects the program text compared below.
		view.translateToLua(code, new StringBuilder(), new StringBuilder(""));
		// A count of 3 becomes the loop bounds 1, 3, 1, nested lines are indented four spaces, and
		// else shares the if's closing end.
		assertEquals("n = 0\n"
				+ "for _i=1, 3, 1 do\n"
				+ "    n = n + (1)\n"
				+ "end\n"
				+ "if n > 2 then\n"
				+ "    printLog(\"big\")\n"
				+ "else\n"
				+ "    n = 0\n"
				+ "end\n"
				+ "blk_1_U1(n)\n", code.toString());

		Globals lua = JsePlatform.standardGlobals();
		// The stubs store their arguments in globals so the run can be inspected afterwards.
		lua.load("function printLog(s) log = s end function blk_1_U1(x) called = x end").call();
		// Trace: n starts at 0 and the loop adds 1 three times, giving 3. Because 3 > 2,
		// printLog("big") runs, the else branch is skipped and blk_1_U1 receives 3.
		lua.load(code.toString()).call();
		assertEquals("big", lua.get("log").tojstring());
		assertEquals(3, lua.get("called").toint());
	}

	/**
	 * Asserts that the check fails, keeps the toast it raised, then clears the program for the
	 * next case.
	 */
	private String failure() {
		assertFalse(view.checkBlocks());
		String toast = ShadowToast.getTextOfLatestToast();
		view.reset();
		return toast;
	}

	@Test
	public void checksBeforeARunCatchEachFault() {
		String empty = context.getString(R.string.block_param_empty);
		String misplaced = context.getString(R.string.block_misplaced);

		add(null, BlockFactory.variableCreateBlock(context, null), "n", "0");
		// An if with no condition leaves its slot empty, which is the fault the toast should name.
		add(null, BlockFactory.ifBlock(context, null));
		assertTrue(failure().contains(empty));

		// A break outside any loop is misplaced; the same break inside a loop passes below.
		add(null, BlockFactory.breakBlock(context));
		assertTrue(failure().contains(misplaced));
		BlockView loop = add(null, BlockFactory.forLoop(context, 2, null));
		add(loop, BlockFactory.breakBlock(context));
		assertTrue(view.checkBlocks());
		view.reset();

		// failure() cleared the program, so the variable is added again before the lone else.
		add(null, BlockFactory.variableCreateBlock(context, null), "n", "0");
		add(null, BlockFactory.elseBlock(context, null));
		assertTrue(failure().contains(misplaced));
	}

	@Test
	public void savedProgramLoadsBack() throws Exception {
		BlockView loop = add(null, BlockFactory.forLoop(context, 3, null));
		add(loop, BlockFactory.variableAddBlock(context, null, null), "n", "1");
		File file = File.createTempFile("main", ".blk");
		file.deleteOnExit();
		// The saved file is read into a separate Routine, so equal body definitions show the round
		// trip kept the program.
		assertTrue(view.getCurrentRoutine().save(file.getPath()));
		Routine routine = new Routine();
		assertTrue(routine.load(file.getPath()));
		assertEquals(view.getCurrentRoutine().getBodyDef(), routine.getBodyDef());
		// Index 1 holds the add block that sits inside the loop, and its slot values survived the
		// save.
		assertEquals("n = n + (1)", routine.getBlockWrapperList().get(1).block.getCodeHead(context)[1]);

		// The load dialog's check names the saved programs that are not loaded: here a function.
		routine.headDef = new FunctionHeadDef("U2");
		routine.headDef.addTitle(new String[] { "jump", "blk" });
		// The function is saved in the same folder, so the load dialog lists both files.
		File function = new File(file.getParent(), "f.blk");
		function.deleteOnExit();
		assertTrue(routine.save(function.getPath()));
		view.showLoadDialog(file.getParent(), Arrays.asList(file.getName(), "f.blk"));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The toast header carries the count 1 and is followed by the one unloaded file name.
		assertEquals(context.getString(R.string.toast_missing_names_header, 1) + "\nf.blk", ShadowToast.getTextOfLatestToast());
	}

	/** Taps along the block's first row until a parameter slot takes the tap. */
	private static Dialog tapSlot(BlockView blockView, View host) {
		// The y value of 20 keeps the taps on the first row. The assertion ends the test once x
		// passes the block's width with no slot taking a tap.
		for (int x = 0; !blockView.onClickParam(x, 20, host); x += 5) {
			assertTrue(x < blockView.getWidth());
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void slotDialogsEditTheBlock() {
		// This test makes its own activity and factory because the slot dialogs are shown from an
		// activity context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View host = new View(activity);
		BlockViewFactory2 factory = new BlockViewFactory2(activity);
		Block loop = BlockFactory.forLoopWithCount(activity, 0);
		ViewGroup keys = (ViewGroup) tapSlot(factory.createNestedBlockView(activity, loop, true), host)
				.findViewById(R.id.keyboard_expression);
		// Taps on key children 1, 2 and 11 leave the loop count at 12, as the Lua head shows.
		for (int key : new int[] { 1, 2, 11 }) {
			keys.getChildAt(key).performClick();
		}
		ShadowLooper.idleMainLooper();
		assertEquals("for _i=1, 12, 1 do", loop.getCodeHead(activity)[1]);

		Block variable = BlockFactory.variableCreateBlock(activity, null);
		Dialog list = tapSlot(factory.createLineBlockView(activity, variable, true), host);
		// Creating a variable opens a keypad whose child 0 is disabled. A tap on child 10 and then
		// OK add a name to the list, and choosing its first row fills the slot, giving "a = 0".
		list.findViewById(R.id.tv_create_var).performClick();
		Dialog keypad = ShadowDialog.getLatestDialog();
		keys = (ViewGroup) keypad.findViewById(R.id.keyboard_expression);
		assertFalse(keys.getChildAt(0).isEnabled());
		keys.getChildAt(10).performClick();
		keypad.findViewById(R.id.create_variable_keypad_button_ok).performClick();
		ShadowLooper.idleMainLooper();
		ListView names = (ListView) list.findViewById(R.id.lv_var_list);
		names.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("a = 0", variable.getCodeHead(activity)[1]);

		// All three turn options are enabled, and row 1 of the option list yields turn("right").
		Block turn = BlockFactory.turnBlock(activity, 0, new boolean[] { true, true, true });
		Dialog options = tapSlot(factory.createLineBlockView(activity, turn, true), host);
		shadowOf((ListView) options.findViewById(R.id.lv_list)).performItemClick(1);
		ShadowLooper.idleMainLooper();
		assertEquals("turn(\"right\")", turn.getCodeHead(activity)[1]);

		Block comment = BlockFactory.commentBlock(activity);
		Dialog text = tapSlot(factory.createLineBlockView(activity, comment, true), host);
		((EditText) text.findViewById(R.id.et_input)).setText("note");
		text.findViewById(R.id.dlg_btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("note", comment.getParam(0).getContent()[0]);
	}

	@Test
	public void movedBlocksWaitOnTheClipboard() {
		add(null, BlockFactory.printLogBlock(context), "stay");
		BlockView cut = add(null, BlockFactory.printLogBlock(context), "cut");
		cut.setSelected(true);
		// The callback does nothing; it only has to exist for the operation below.
		view.setModifyMenuInterface(new BlockMenuCallback() {
			@Override public void showSelectionMenu() {}
			@Override public void showMenu(boolean[] enable) {}
			@Override public void clearMenu() {}
			@Override public void showPasteMenu() {}
		});
		// With op 2 the selected block leaves the program, so one child remains and the cut block
		// waits in clipboardBlocks.
		view.setOp(2);
		assertEquals(1, view.currentView.getChildCount());
		assertEquals(Arrays.asList(cut), view.clipboardBlocks);
	}

	@Test
	public void copyClonesParamsAndKeepsSharedLists() {
		Block block = BlockFactory.variableCreateBlock(context, null);
		block.getParam(0).createExpression("n", "n");
		// The copy gets its own slots and title list, while variableNameList stays shared with the
		// original.
		Block copy = block.copy();
		copy.getParam(0).createExpression("m", "m");
		copy.title.add("extra");
		assertEquals("n", block.getParam(0).getContent()[1]);
		assertEquals(block.title.size() + 1, copy.title.size());
		assertNotSame(block.getParam(1), copy.getParam(1));
		assertSame(block.variableNameList, copy.variableNameList);
		// Changes made to the copy leave the original's Lua unchanged.
		assertEquals("n = 0", block.getCodeHead(context)[1]);
	}
}
