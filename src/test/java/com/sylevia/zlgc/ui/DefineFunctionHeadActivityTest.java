package com.sylevia.zlgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.FunctionHeadDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefineFunctionHeadActivityTest {

	private static void tap(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	private static FunctionHeadDef result(Activity activity) {
		return (FunctionHeadDef) shadowOf(activity).getResultIntent().getSerializableExtra("function_head_def");
	}

	@Test
	public void keypadEditorReturnsTheHead() {
		DefineFunctionHeadActivity activity = Robolectric.buildActivity(DefineFunctionHeadActivity.class).setup().get();
		// A name cannot start with a digit, so the digit keys wait for a letter.
		assertFalse(activity.findViewById(R.id.dlg_btn_1).isEnabled());
		tap(activity, R.id.dlg_btn_g, R.id.dlg_btn_o, R.id.dlg_btn_1, R.id.add_param, R.id.dlg_btn_x, R.id.save);
		FunctionHeadDef def = result(activity);
		assertEquals("go1", def.getFunctionNameForShow());
		assertEquals("x", def.getFunctionParam());
	}

	@Test
	public void keypadEditorRefusesTitlesLeftAdjacentByARemovedParam() {
		DefineFunctionHeadActivity activity = Robolectric.buildActivity(DefineFunctionHeadActivity.class).setup().get();
		tap(activity, R.id.dlg_btn_g, R.id.add_param, R.id.dlg_btn_a, R.id.add_param, R.id.dlg_btn_b,
				R.id.add_title, R.id.dlg_btn_t, R.id.add_param, R.id.dlg_btn_c, R.id.add_title, R.id.dlg_btn_u);
		((ViewGroup) activity.findViewById(R.id.editor_view)).getChildAt(4).requestFocus();
		tap(activity, R.id.remove_field, R.id.save);
		assertNull(shadowOf(activity).getResultIntent());
		assertEquals("标题不能相邻", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blockEditorRejectsAnEmptyTitleThenReturnsTheHead() {
		DefineBlockActivity activity = Robolectric.buildActivity(DefineBlockActivity.class).setup().get();
		tap(activity, R.id.btnAddNumberParam, R.id.btnStore);
		assertNull(shadowOf(activity).getResultIntent());
		((EditText) ((ViewGroup) activity.findViewById(R.id.expressionLayout)).getChildAt(0)).setText("jump");
		tap(activity, R.id.btnReturn, R.id.btnStore);
		FunctionHeadDef def = result(activity);
		assertEquals("jump", def.getFunctionNameForShow());
		assertEquals("_np1", def.getFunctionParam());
		assertEquals(1, def.returnCount);
	}
}
