package com.sylevia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.BlockView;
import com.sylevia.zlgc.host.LessonController;
import com.sylevia.zlgc.jni.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaletteTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * One set of globals serves every parse; load only compiles, so nothing a chunk does carries
	 * over.
	 */
	private final Globals lua = JsePlatform.standardGlobals();

	/** Fills each empty param as a user would, then compiles the block's Lua where it may stand. */
	private void parseBoard(ProgramBlockView view) throws Exception {
		// The board's views sit in a private field of the layout, so they are read through
		// reflection.
		Field field = ProgramBlockLayout.class.getDeclaredField("blockViews");
		field.setAccessible(true);
		List<?> boardViews = (List<?>) field.get(view.blockViewManager);
		// A palette that put no blocks on the board fails here instead of passing with nothing
		// checked.
		assertFalse(boardViews.isEmpty());
		for (Object boardView : boardViews) {
			Block block = ((BlockView) boardView).getBlock();
			// A container shown as a line view could hold nothing and would never close.
			assertEquals(block.jsonFileName, block.isLeaf(), ((BlockView) boardView).getType() == 1);
			for (int i = 0; i < block.getParamCount(); i++) {
				BlockParam param = block.getParam(i);
				// The filler is chosen by the slot's dlgType, for example "v > 1" for a dlgType 6
				// slot and "1" for any type not listed.
				String value = param.dlgType == 3 ? "v" : param.dlgType == 6 ? "v > 1" : param.dlgType == 9 ? "t()" : "1";
				// Slots that already hold a value keep it.
				if (param.isEmpty())
					param.createExpression(value, value);
			}
			// Index 1 of the head array is the Lua line, and the tail closes what the head opened.
			String code = block.getCodeHead(context)[1] + "\n" + block.getCodeTail();
			// else and elseif follow an if; break and return stand last in a loop.
			lua.load("for _i = 1, 2 do\n" + (block.type == 7 || block.type == 8 ? "if v then\n" : "") + code + "\nend", block.jsonFileName);
		}
	}

	@Test
	public void everyPaletteGivesLuaThatParses() throws Exception {
		ProgramBlockView view = new ProgramBlockView(context);
		LessonController host = (LessonController) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {LessonController.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
		view.setGame(new Game(context, host));
		view.reset();
		view.loadLevelBlocks(15);
		view.addCommonBlocks(false);
		parseBoard(view);
		view.loadBasicBlocks();
		parseBoard(view);
		view.loadAdvancedBlocks();
		parseBoard(view);
	}
}
