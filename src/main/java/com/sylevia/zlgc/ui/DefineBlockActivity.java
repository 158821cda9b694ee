/*
 * Lets the user build or edit a function head as a horizontal row of EditTexts, where each editor
 * carries a Unit tag marking it as a title segment (unit type 1) or a parameter slot (unit type
 * 2). Buttons insert an editor after the focused one, delete the focused one, or toggle whether
 * the function returns a value. On save the row is validated, turned into a FunctionHeadDef, and
 * returned to the caller under the "function_head_def" extra. When a definition arrives in the
 * intent, its units are loaded and the insert and delete controls are hidden.
 */
package com.sylevia.zlgc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.util.DisplayUtils;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.blockview.BlockFactory;
import com.sylevia.zlgc.course.ExpressionInput;
import com.sylevia.zlgc.course.FunctionHeadDef;
import com.sylevia.zlgc.course.FunctionHeadDef.Unit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DefineBlockActivity extends BaseActivity implements OnClickListener {
	private TextView uidView;
	private LinearLayout expressionLayout;
	private Button returnButton;
	private TextView modeLabel;
	EditText inputField;
	/** Unit type of the focused editor. */
	int focusedUnitType;

	private String titleHint;
	private String paramHint;

	private static final String[] LUA_KEYWORDS = { "and", "break", "do", "else",
			"elseif", "end", "false", "for", "function", "goto", "if", "in",
			"local", "nil", "not", "or", "repeat", "return", "then", "true",
			"until", "while" };

	/**
	 * 系统已经存在的变量
	 */
	private static final String[] RESERVED_NAMES = { "_lineNo" };

	/**
	 * Definition received through the starting intent; null when a new head is being created,
	 * which decides both the onCreate layout and whether saveHead reuses its uid.
	 */
	private FunctionHeadDef headDef;

	/**
	 * Used only by saveHead to make a uid for a new definition.
	 */
	private Random random = new Random();

	/**
	 * Reads the type from the Unit tag set by setUnitTag, so every child of expressionLayout must
	 * have been created through insertEditor.
	 */
	int getUnitType(View v) {
		Unit unit = (Unit) v.getTag();
		return unit.unitType;
	}

	/**
	 * Index 0 maps to "blk" and any other index to "t" plus the index, so titles are named blk,
	 * t1, t2 and so on.
	 */
	public static final String getSegmentName(int index) {
		String name = "t" + index;
		if (index == 0) {
			return "blk";
		}
		return name;
	}
	/**
	 * 根据参数类型和序号生成参数占位名
	 */
	private String getSuffix(int paramType, int paramIndex) {

		// Builds the placeholder from the type prefix and a 1-based number, e.g. paramType 4 with
		// index 3 gives "_ap3"; any type other than 2, 3 or 4 gives null.
		String suffix = null;
		if (paramType == 2) {
			suffix = "_np" + paramIndex;
		} else if (paramType == 4) {
			suffix = "_ap" + paramIndex;
		} else if (paramType == 3) {
			suffix = "_sp" + paramIndex;
		}
		return suffix;
	}

	/**
	 * Builds one display-only TextView per unit of def, appended to parentView in unit order, and
	 * returns just the type 2 and type 3 views so the caller can fill or read them.
	 */
	public static List<TextView> createUnitViews(Context context,
			LinearLayout parentView, FunctionHeadDef def,
			boolean useDefaultText, List<String> paramTexts, boolean bold) {

		// Cursor into paramTexts; it advances only on type 2 and 3 units, so paramTexts must hold
		// one entry per such unit, in order, when useDefaultText is false.
		int tag = 0;
		List<TextView> inputFields = new ArrayList<TextView>();
		for (int i = 0; i < def.unitList.size(); i++) {
			Unit unit = def.unitList.get(i);
			int unitType = unit.unitType;
			TextView textView = new TextView(context);

			int margin = 5;
			// The first view sits flush left; each later view gets a 5dp gap.
			if (i == 0) {
				margin = 0;
			}
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			params.leftMargin = DisplayUtils.dip2px(context, margin);

			parentView.addView(textView, params);

			if (unitType == 2) {

				textView.setBackgroundResource(R.drawable.input_n);

			} else if (unitType == 3) {

				textView.setBackgroundResource(R.drawable.input_a);
			}

			textView.setGravity(Gravity.CENTER);

			if (unitType == 2 || unitType == 3) {

				textView.setMinWidth(DisplayUtils.dip2px(context, 30.0));
				int padding = DisplayUtils.dip2px(context, 10.0);
				textView.setPadding(padding, 0, padding, 0);

			}

			TextPaint tp = textView.getPaint();
			tp.setFakeBoldText(bold);

			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			if (unitType == 1) {
				textView.setText(unit.getText()[0]);
			} else if (unitType == 2
					|| unitType == 3) {
				if (useDefaultText) {
					textView.setText(unit.getText()[0]);
				} else {
					textView.setText(paramTexts.get(tag));
					tag++;
				}
			}
			String hint = "";
			// Only type 2 units show a hint, taken from the second entry of the unit's text array.
			if (unitType == 2) {
				hint = unit.getText()[1];
			}
			textView.setHint(hint);
			textView.setSingleLine();
			textView.setTextColor(context.getResources().getColor(R.color.text));
			if (unitType == 2
					|| unitType == 3) {
				inputFields.add(textView);
			}

		}

		return inputFields;
	}
	private void toggleReturn() {

		boolean selected = returnButton.isSelected();
		selected = !selected;
		returnButton.setSelected(selected);
	}
	/**
	 * 
	 * 在表达式栏上插入输入框
	 * 
	 * @param unitType
	 *            输入框类型
	 * @param paramType
	 *            如果是参数，参数是什么类型的
	 */
	private void insertEditor(int unitType, String hint, String text,
			int paramType) {

		// Taken before the new editor is added, so count 0 means the new editor will be the first
		// child.
		int count = expressionLayout.getChildCount();

		// 插入的位置
		int index = -1;

		// The focused child is the insertion anchor; with nothing focused index stays -1 and the
		// editor goes in at position 0.
		EditText currentEditText = (EditText) expressionLayout
				.getFocusedChild();

		if (currentEditText != null) {
			index = expressionLayout.indexOfChild(currentEditText);
			
			int unitType1 = getUnitType(currentEditText);
			// Stops a title from being inserted right after a focused title.
			if (unitType == 1 && unitType == unitType1) {
				Toast.makeText(this, R.string.move_focus, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			if (index > 0) {
			// Looks at the child after the focused one, clamped to the last child; when the
			// focused editor is last, its own type is checked again.
			EditText nextEditText = (EditText)expressionLayout.getChildAt(Math.min(count-1, index+1));
			    unitType1 = getUnitType(nextEditText);
			
			if (unitType == 1 && unitType1 == 1) {
				Toast.makeText(this, R.string.move_focus, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			}
			
		}

		EditText editText = new EditText(this);

		if (unitType == 2) {
			ExpressionInput.hideSoftInputMethod(this, editText);
			// Numbers the new parameter from the type 2 editors already present, e.g. two existing
			// ones give "_np3" for paramType 2.
			editText.setText(nextPlaceholder(paramType));

		}
		setUnitTag(editText, unitType, paramType);
		int margin = 5;
		if (count == 0) {
			margin = 0;
		}
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		params.leftMargin = DisplayUtils.dip2px(this, margin);

		// Inserting at index + 1 puts the editor right after the focused one.
		expressionLayout.addView(editText, index + 1, params);

		if (hint == null) {
			if (unitType == 1) {
				hint = titleHint;
			} else {
				hint = paramHint;
			}
		}

		editText.setHint(hint);

		if (!TextUtils.isEmpty(text)) {
			editText.setText(text);
		}

		int resId = 0;
		// Titles get resource 0, which clears the background, while parameters get the input
		// frame.
		if (unitType != 1) {
			resId = R.drawable.input_n;
		}

		editText.setBackgroundResource(resId);

		int padding = DisplayUtils.dip2px(this, 5.0);
		editText.setPadding(padding, padding, padding, padding);

		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		editText.setSingleLine();
		editText.setTextColor(getResources().getColor(R.color.text));

		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);

		editText.setOnFocusChangeListener(new BlockFocusListener(DefineBlockActivity.this));

		// Focusing the new editor makes it the anchor for the next insert, so repeated inserts, as
		// in loadHead, build the row in order.
		editText.requestFocus();

		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * A fresh EditText has no tag, so a Unit with two empty strings is created; a view that
	 * already has one keeps its Unit and only its types change.
	 */
	private void setUnitTag(View v, int unitType, int paramType) {

		Object tag = v.getTag();
		if (tag == null) {
			tag = new Unit(new String[] { "", "" }, unitType, paramType);
			v.setTag(tag);
		} else {
			Unit unit = (Unit) tag;
			unit.unitType = unitType;
			unit.paramType = paramType;
		}
	}

	private void loadHead(FunctionHeadDef headDef) {

		// saveHead appends the return unit last, so when returnCount is above 0 the last unit is
		// left out and only the editable units get editors.
		int count = headDef.unitList.size();
		if (headDef.returnCount > 0) {
			count--;
		}
		for (int i = 0; i < count; i++) {

			Unit unit = headDef.unitList.get(i);

			String hint = null;

			// Only the first editor gets an explicit title hint; for the others, null lets
			// insertEditor choose the hint from the unit type.
			if (i == 0) {
				hint = titleHint;
			}

			insertEditor(unit.unitType, hint, unit.getText()[0], unit.paramType);
		}
	}
	/**
	 * 参数表达式
	 */
	public static final boolean isParamPlaceholder(String str) {
		// Matches only the "_np" prefix, so "_ap1" or "_sp1" return false.
		return str.startsWith("_np");
	}
	/**
	 * 获得参数类型
	 */
	private int getParamType(View v) {
		Unit unit = (Unit) v.getTag();
		return unit.paramType;
	}

	/**
	 * Maps the "_a", "_n" and "_s" prefixes made by getSuffix back to types 4, 2 and 3; any other
	 * text gives 0.
	 */
	public static final int getTypeFromPrefix(String paramText) {
		int type = 0;
		if (paramText.startsWith("_a")) {
			type = 4;
		} else if (paramText.startsWith("_n")) {
			type = 2;
		} else if (paramText.startsWith("_s")) {
			type = 3;
		}
		return type;
	}
	/**
	 * 删除编辑框
	 */
	private void deleteFocusedEditor() {

		// 第一个编辑框不删除
		if (expressionLayout.getChildAt(0) == expressionLayout.getFocusedChild()) {
			return;
		}

		EditText currentEditText = (EditText) expressionLayout
				.getFocusedChild();

		if (currentEditText != null) {

			int index = expressionLayout.indexOfChild(currentEditText);

			expressionLayout.removeView(currentEditText);

			// Moves focus to the child that took the removed one's place, or to the new last child
			// when the last was removed: deleting index 2 of 3 focuses index 1.
			expressionLayout.getChildAt(Math.min(index,
					expressionLayout.getChildCount() - 1)).requestFocus();

			int unitType = getUnitType(currentEditText);

			// Removing a parameter renumbers the others so the placeholders run 1..n again; this
			// overwrites whatever text the user typed into them.
			if (unitType == 2) {
				renumberParams();
			}
		}
	}

	private void updateModeLabel(int editMode) {
		// Mode 1 shows the basic-block label and any other value the advanced one.
		if (editMode == 1) {
			modeLabel.setText(BlockFactory.getBlockText(this,
					R.raw.edit_basic_block));
		} else {
			modeLabel.setText(BlockFactory.getBlockText(this,
					R.raw.edit_advance_block));
		}

	}

	private String nextPlaceholder(int paramType) {

		int numCount = 0;

		// Counts every type 2 editor in the row, whatever its param type, so numbers are shared
		// across number and table parameters.
		for (int i = 0; i < expressionLayout.getChildCount(); i++) {

			EditText editText = (EditText) expressionLayout.getChildAt(i);

			if (getUnitType(editText) == 2) {
				numCount++;
			}
		}
		return getSuffix(paramType, numCount + 1);
	}

	/**
	 * 保存定义的函数
	 */
	private void saveHead() {

		int errorCode = validateEditors();

		if (errorCode == 0) {
			
			String uid;
			// Editing keeps the old uid so the saved head replaces the same definition.
			if (this.headDef != null) {
				uid = headDef.getUid();
			}else {
			 uid = FunctionHeadDef.createUid(random);
			}
			FunctionHeadDef newDef = new FunctionHeadDef(uid);

			// Counts titles only, so parameters between them do not shift the segment names.
			int tIndex = 0;

			for (int i = 0; i < expressionLayout.getChildCount(); i++) {
				EditText editText = (EditText) expressionLayout.getChildAt(i);
				int type = getUnitType(editText);
				String text = editText.getText().toString();

				if (type == 1) {
					newDef.addTitle(new String[] { text, getSegmentName(tIndex) });
					tIndex++;
				} else if (type == 2) {
					
					int paramType;
					paramType = getParamType(editText);
					
					// A parameter stores its text twice, as both display text and name.
					newDef.addParam(new String[] { text, text },paramType);
				}
			}
			newDef.returnCount = returnButton.isSelected() ? 1 : 0;
			if (newDef.returnCount > 0) {
				// 添加 return unit
				newDef.addReturn();
			}

			String funName = newDef.getFunctionName();

			// The name built from the new head must not be a reserved word; the activity then
			// stays open so the user can change it.
			if (isReservedName(funName)) {
                Toast.makeText(this, R.string.reserved_function_name, Toast.LENGTH_SHORT).show();
			}else {
				Intent data = new Intent();
			     data.putExtra("function_head_def", newDef);
			     setResult(Activity.RESULT_OK, data);
			     finish(); 
			}
		} else {
			if (errorCode == -1) {
				Toast.makeText(this, R.string.duplicate_param_name,
						Toast.LENGTH_SHORT).show();
			} else if (errorCode == -2) {
				Toast.makeText(this, R.string.create_param_name_reserved,
						Toast.LENGTH_SHORT).show();
			}else if (errorCode == -3) {
				Toast.makeText(this, R.string.create_method_title_illegal,
						Toast.LENGTH_SHORT).show();
			} else {
				int messageId ;
				// Any other code is a unit type from an empty editor: 1 asks for a title, anything
				// else asks for a parameter name.
				messageId = errorCode == 1 ? R.string.create_needs_title:R.string.create_needs_param_name;

				Toast.makeText(this, messageId, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 判断是否是保留关键字
	 */
	public static final boolean isReservedName(String funName) {
		// Matching is exact and case-sensitive, so "End" passes while "end" is refused.
		boolean ret = false;
		for (int i = 0; i < LUA_KEYWORDS.length; i++) {
			if (LUA_KEYWORDS[i].equals(funName)) {
				ret = true;
				break;
			}
		}

		if (!ret) {
			for (int i = 0; i < RESERVED_NAMES.length; i++) {
				if (RESERVED_NAMES[i].equals(funName)) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}


	/**
	 * 对所有参数重新编号
	 */
	private void renumberParams() {
		int numCount = 0;
		for (int i = 0; i < expressionLayout.getChildCount(); i++) {
			EditText editText = (EditText) expressionLayout.getChildAt(i);
			// Numbers only type 2 editors, counting left to right, and rebuilds each placeholder
			// from the editor's own param type.
			if (getUnitType(editText) == 2) {
				numCount++;
				
				int paramType = getParamType(editText);
				
				editText.setText(getSuffix(paramType, numCount));
			}
		}

	}

	/**
	 * 验证
	 * 
	 * @return 错误码： 0 编辑框输入的是正确的；编辑框为空时返回其类型；-1 参数重复；-2 参数名为保留字；-3 连续两个标题
	 */
	private int validateEditors() {
		int ret = 0;

		// 保留字视为错误，所有内容都不能为空
		Set<String> numberSet = new HashSet<String>();

		// numberCount together with numberSet finds duplicates: params "_np1", "_np1", "x" give
		// count 3 but set size 2.
		int numberCount = 0;
		// Counts titles in a row; each parameter resets it to 0.
		int titleCount = 0;

		for (int i = 0; i < expressionLayout.getChildCount(); i++) {
			EditText editText = (EditText) expressionLayout.getChildAt(i);
			String text = editText.getText().toString();
			int type = getUnitType(editText);

			// Scanning is left to right, so the first empty editor reports its type even if later
			// editors have other errors.
			if (TextUtils.isEmpty(text)) {
				ret = type;

				return ret;
			} else if (type == 2) {

				if (isReservedName(text)) {
					ret = -2;
					return ret;
				}

				numberCount++;

				numberSet.add(text);

				titleCount = 0;
			}else if(type == 1){
				// A second title in a row fails at once, e.g. title, title gives -3.
				if (++titleCount>=2) {
					// 连续两个标题
					ret = -3;
					return ret;
				}
			}
		}

		// Duplicates are reported only after the whole row passes the per-editor checks.
		if (numberCount > numberSet.size()) {
			// 参数重复
			ret = -1;
		}

		return ret;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			this.toggleReturn();
			break;
		case R.id.btnAddTitle:

			this.insertEditor(1, null, null, 0);

			break;

		case R.id.btnAddNumberParam:
			this.insertEditor(2, null, null,
					2);
			break;
		case R.id.btnAddTableParam:
			// Table parameters share unit type 2 with number parameters and differ only in param
			// type 4, which gives them the "_ap" prefix.
			this.insertEditor(2, null, null, 4);
			break;
		case R.id.btnChangeMode:
			// The button behind modeLabel removes the focused editor.
			this.deleteFocusedEditor();
			break;
		case R.id.btnStore:
			this.saveHead();
			break;
		case R.id.btnCancel:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_define_block);

		titleHint = getString(R.string.hint_input_title);
		paramHint = getString(R.string.hint_input_param);

		headDef = (FunctionHeadDef) getIntent().getSerializableExtra(
				"function_head_def");

		uidView = (TextView) findViewById(R.id.txtUid);
		expressionLayout = (LinearLayout) findViewById(R.id.expressionLayout);
		
		// 标题
		TextView btnItem = (TextView) findViewById(R.id.btnAddTitle);
		btnItem.setOnClickListener(this);
		btnItem.setText(BlockFactory.getBlockText(this, R.raw.function_title));

		//数字
		btnItem = (TextView) findViewById(R.id.btnAddNumberParam);
		btnItem.setOnClickListener(this);
		btnItem.setText(BlockFactory.getBlockText(this, R.raw.number_param));
		//数组
		btnItem = (TextView) findViewById(R.id.btnAddTableParam);
		btnItem.setOnClickListener(this);
		btnItem.setText(BlockFactory.getBlockText(this, R.raw.array_param));

		modeLabel = (TextView) findViewById(R.id.btnChangeMode);
		modeLabel.setOnClickListener(this);
		modeLabel.setText(BlockFactory.getBlockText(this,
				R.raw.edit_basic_block));
		
		TextView storeButton = (TextView) findViewById(R.id.btnStore);
		storeButton.setOnClickListener(this);
		storeButton.setText(BlockFactory.getBlockText(this,R.raw.edit_save_block));

		btnItem = (TextView) findViewById(R.id.btnCancel);
		btnItem.setOnClickListener(this);
		btnItem.setText(BlockFactory.getBlockText(this,R.raw.edit_cancel_block));

		returnButton = (Button) findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(this);

		// A new head starts with a single title editor; an existing head is rebuilt from its
		// units.
		if (this.headDef == null) {
			insertEditor(1, titleHint, null, 0);
			uidView.setText("");
		} else {
			uidView.setText(headDef.getUid());
			loadHead(headDef);
			returnButton.setSelected(headDef.returnCount > 0);
			// Editing an existing head hides the insert buttons and the delete control, so only
			// texts and the return toggle can change.
			findViewById(R.id.btnAddTitle).setVisibility(View.GONE);
			findViewById(R.id.btnAddNumberParam).setVisibility(View.GONE);
			findViewById(R.id.btnAddTableParam).setVisibility(View.GONE);
			modeLabel.setVisibility(View.GONE);
			storeButton.setText(BlockFactory.getBlockText(this,R.raw.edit_back_block));
		}

		returnButton = (Button) findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(this);

		if (headDef != null) {
			returnButton.setSelected(headDef.returnCount > 0 ? true : false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
