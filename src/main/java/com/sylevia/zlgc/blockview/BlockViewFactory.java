/*
 * Builds the Android views that show program blocks, each from a Block description.
 * createBlockView picks a layout-specific builder by the block's type code, then puts the caller's
 * click, long-click and touch listeners on the root view. Each builder inflates a layout and tags
 * its root with the block. It writes title segments into text views, hiding some optional ones. It
 * shows a box for each param, holding that param's first content string. When asked, it also gives
 * each box a click listener that opens a dialog chosen by the param's dialog type, with a dismiss
 * listener bound to the block, the param, the box's text view and a hint view. Builders that call
 * findHintView need a context that is a GameActivity. Function-head views are built by
 * DefineBlockActivity.createUnitViews.
 */
package com.sylevia.zlgc.blockview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.FunctionHeadDef;
import com.sylevia.zlgc.ui.DefineBlockActivity;
import com.sylevia.zlgc.ui.GameActivity;

import java.util.List;

/**
 * 工厂，用于为描述块创建视图
 */
public class BlockViewFactory {

	/**
	 * 单段标题和单个列表参数的公用构造函数
	 * hintView: 对话框的提示视图
	 * b: 对应的描述块
	 * layoutId: 使用的布局
	 */
	private static View createTitledParamView(Context context, View hintView, Block b, int layoutId, boolean addListeners){
		// Inflating with a null parent returns the unattached layout root, so the caller decides
		// where it goes; the tag lets code that holds only the view read the block back.
		View v = LayoutInflater.from(context).inflate(layoutId, null);
		v.setTag(b);
		
		// 第0段
		TextView tv = (TextView)v.findViewById(R.id.first_text);
		// Titles 0 and 2 are read without a size check, so the block needs at least three title
		// entries; only title 1 is optional.
		tv.setText(b.title.get(0));
		
		tv = (TextView)v.findViewById(R.id.content_text);
		// Param 0 must exist and its content array must be non-empty; only the first string is
		// shown, e.g. content {"left", "right"} shows "left".
		BlockParam param = b.getParam(0);
		String[] args = param.getContent();
		tv.setText(args[0]);
		
		// When addListeners is true, the content box opens the list dialog, and the chosen entry is
		// written back through the dismiss listener into this text view.
		if(addListeners)
			v.findViewById(R.id.content_box).setOnClickListener(
					Block.createListenerForListDlg(new StringListDismissListenerD(b, param, tv, hintView)));
		
		// 第1段
		tv = (TextView)v.findViewById(R.id.second_text);
		// A missing or empty segment 1 is set GONE, so it takes no space between the content box
		// and the tail text.
		if(b.title.size() > 1 && !TextUtils.isEmpty(b.title.get(1)))
			tv.setText(b.title.get(1));
		else
			tv.setVisibility(View.GONE);
		
		// 第2段
		tv = (TextView)v.findViewById(R.id.tail_text);
		tv.setText(b.title.get(2));
		
		return v;
	}

	/**
	 * 创建只有一段标题、无参数的方块
	 */
	public static View createSimpleBlockView(Context context, Block b) {
		// Only title 0 is used; later titles and all params are ignored by this layout.
		View v = LayoutInflater.from(context).inflate(R.layout.simple_block, null);
		v.setTag(b);
		
		TextView tv = (TextView)v.findViewById(R.id.simple_text);
		tv.setText(b.title.get(0));
	
		return v;
	}
	
	/**
	 * 背景随块类型而变的方块
	 * backgroundId: 背景的id
	 */
	public static View createBackgroundBlockView(Context context, Block b, boolean addListeners, int backgroundId){
		View v = LayoutInflater.from(context).inflate(R.layout.complex_block, null);
		// A backgroundId of 0 keeps the layout's own background, and createDefaultBlockView relies
		// on this by passing 0; Android never issues 0 as a resource id, so it can mean "no
		// override".
		if(backgroundId != 0){
			LinearLayout view = (LinearLayout)v.findViewById(R.id.inside_linear);
			// Setting a background resource can replace the view's padding with the drawable's own
			// padding, so the four values are read first and put back afterwards, keeping the
			// spacing the same for every pill colour.
			int padding_left = view.getPaddingLeft();
			int padding_right = view.getPaddingRight();
			int padding_top = view.getPaddingTop();
			int padding_bottom = view.getPaddingBottom();
			view.setBackgroundResource(backgroundId);
			view.setPadding(padding_left, padding_top, padding_right, padding_bottom);
		}

		// The cast requires a GameActivity context; any other context throws ClassCastException
		// here. Hint view 0 is fetched even when addListeners is false.
		View hintView = ((GameActivity)context).findHintView(0);
		v.setTag(b);		
		
		// 处理title
		TextView[] tv = new TextView[5];
		// The five title views map to title indices 0 to 4, so the block may have at most five
		// title entries.
		tv[0] = (TextView)v.findViewById(R.id.first_text);
		tv[1] = (TextView)v.findViewById(R.id.second_text);
		tv[2] = (TextView)v.findViewById(R.id.third_text);
		tv[3] = (TextView)v.findViewById(R.id.fourth_text);
		tv[4] = (TextView)v.findViewById(R.id.fifth_text);
		// Empty entries are skipped, not hidden, so they keep the layout's visibility; non-empty
		// ones are forced visible. For titles {"move", "", "steps"}, views 0 and 2 get text and
		// view 1 stays as inflated.
		for(int i = 0; i < b.title.size(); ++ i){
			String text = b.title.get(i);
			if(TextUtils.isEmpty(text))
				continue;
			tv[i].setVisibility(View.VISIBLE);
			tv[i].setText(text);
		}
		
		// 处理param
		TextView[] textview = new TextView[5]; // 固定为五个...
		// Slot i uses textview[i] and box[i]; slot 0 is the value_box/value_text pair, and slots 1
		// to 4 use the numbered content boxes.
		textview[0] = (TextView)v.findViewById(R.id.value_text);
		textview[1] = (TextView)v.findViewById(R.id.content_text2);
		textview[2] = (TextView)v.findViewById(R.id.content_text3);
		textview[3] = (TextView)v.findViewById(R.id.content_text4);
		textview[4] = (TextView)v.findViewById(R.id.content_text5);
		
		View[] box = new View[5];
		box[0] = v.findViewById(R.id.value_box);
		box[1] = v.findViewById(R.id.content_box2);
		box[2] = v.findViewById(R.id.content_box3);
		box[3] = v.findViewById(R.id.content_box4);
		box[4] = v.findViewById(R.id.content_box5);

		// The loop counts with getParamCount but reads through getParamShow; a null result leaves
		// that slot's box as inflated. More than five params would run past the arrays.
		int count = b.getParamCount();
		for(int i = 0; i < count; ++ i){
			BlockParam p = b.getParamShow(i);
			if(p == null)
				continue;
			String[] args = p.getContent();
			if(p.inOut == 1) // 以色彩区别
				box[i].setBackgroundResource(R.drawable.bg_pill_orange);
			
			// 设置文字，如果需要的话
			if(TextUtils.isEmpty(args[0]) == false){
				// Empty first content leaves the layout's placeholder text in place instead of
				// blanking it.
				textview[i].setText(args[0]);
			}
			
			// 显示
			box[i].setVisibility(View.VISIBLE);
			
			// 设置监听者
			if(addListeners){
				// Variable and array types use instance methods on the block, with no second text
				// view and a false flag. A param whose dialog type is not in this chain still gets
				// a visible box, but no click listener.
				if(p.getDlgType() == BlockParam.DLG_STRING_LIST) // 列表
					box[i].setOnClickListener(Block.createListenerForListDlg(new StringListDismissListenerC(b, p, textview[i], hintView)));
				else if(p.getDlgType() == BlockParam.DLG_INTEGER) // 整数
					box[i].setOnClickListener(Block.createListenerForIntegerInputDlg(new IntExpressionDismissListenerC(b, p, textview[i], hintView)));
				else if(p.getDlgType() == BlockParam.DLG_MATH_EXPRESSION) // 数学表达式
					box[i].setOnClickListener(Block.createListenerForMathExpressionDlg(new ExpressionTextDismissListenerB2(b, p, textview[i], hintView)));
				else if(p.getDlgType() == BlockParam.DLG_VAR_LIST) // 变量
					box[i].setOnClickListener(b.createVariableNameViewListener(textview[i], null, b, p, false, hintView));
				else if(p.getDlgType() == BlockParam.DLG_ARRAY_LIST) // 数组
					box[i].setOnClickListener(b.createArrayNameViewListener(textview[i], b, p, false, hintView));
				else if(p.getDlgType() == BlockParam.DLG_VAR_CREATE) // 变量名
					box[i].setOnClickListener(Block.createVariableNameInputDlg(new VariableNameDismissListener(b, p, textview[i], hintView), false));
				else if(p.getDlgType() == BlockParam.DLG_COMMENT) // 注释
					box[i].setOnClickListener(Block.createCommentDlg(new NameExpressionDismissListener(b, p, textview[i], hintView)));
			}
		}
		
		return v;
	}
	
	/**
	 * 创建方块，调用其他函数，保持与标准方式同步。
	 * cloned: 为true时使用b的拷贝，一般来说拖到代码区就需要true
	 */
	public static View createBlockView(Context context, Block b, boolean cloned, View.OnClickListener click_listener, View.OnLongClickListener long_click_listener,
			View.OnTouchListener touch_listener){

		// Clone block.
		if(cloned)
			b = b.copy();
		
		// When cloned is set, the view's tag and every dialog listener are bound to the copy, not
		// to the caller's block. Type codes missing from the switch, such as 1, 13, 14 and 18,
		// leave v null; the null is returned without listeners, so callers must check it.
		View v = null;
		
		// 创建view
		switch(b.type){
		// Every builder here is called with listeners enabled, so boxes on views made here always
		// open their dialogs; createSingleTitleView takes no such flag.
		case 2:
			v = BlockViewFactory.createTwoParamView(context, b, true);
			break;
		case 3:
			v = BlockViewFactory.createActivityBlockView(context, b, true);
			break;
		case 4:
			v = BlockViewFactory.createIntegerParamView(context, b, true);
			break;
		case 5:
			v = BlockViewFactory.createLogicParamView(context, b, true);
			break;
		case 6:
			v = BlockViewFactory.createLogicParamCompactView(context, b, true);
			break;
		case 7:
			v = BlockViewFactory.createSingleTitleView(context, b);
			break;
		case 8:
			v = BlockViewFactory.createLogicParamAltView(context, b, true);
			break;
		case 9:
			v = BlockViewFactory.createVariableReadView(context, b, true);
			break;
		case 10:
			v = BlockViewFactory.createVariableAssignView(context, b, true);
			break;
		case 11:
			// Types 11, 26 and 30 share the purple pill and type 28 uses teal, all through the
			// five-slot background builder.
			v = BlockViewFactory.createBackgroundBlockView(context, b, true, R.drawable.bg_pill_purple);
			break;
		case 12:
			v = BlockViewFactory.createMathParamView(context, b, true);
			break;
		case 15:
		case 16:
		case 17:
		case 29:
			// Types 15, 16, 17 and 29 go through createDefaultBlockView, which is the five-slot
			// builder with background id 0, so they keep complex_block's own background.
			v = BlockViewFactory.createDefaultBlockView(context, b, true);
			break;
		case 19:
			v = BlockViewFactory.createDefineBlockView(context, b, true);
			break;
		case 20:
			v = BlockViewFactory.createArrayView(context, b, true);
			break;
		case 21:
			v = BlockViewFactory.createArrayValueView(context, b, true);
			break;
		case 22:
			v = BlockViewFactory.createArrayValueTripleView(context, b, true);
			break;
		case 23:
		case 24:
		case 25:
		case 27:
			v = BlockViewFactory.createParamListView(context, b, true);
			break;
		case 26:
			v = BlockViewFactory.createBackgroundBlockView(context, b, true, R.drawable.bg_pill_purple);
			break;
		case 28:
			v = BlockViewFactory.createBackgroundBlockView(context, b, true, R.drawable.bg_pill_teal);
			break;
		case 30:
			v = BlockViewFactory.createBackgroundBlockView(context, b, true, R.drawable.bg_pill_purple);
			break;
		default:
			v = null;
			break;
		}
		
		// 监听
		if(v != null){
			// Caller listeners go on the root view only; the inner boxes keep the dialog listeners
			// the builder set.
			v.setOnClickListener(click_listener);
			v.setOnLongClickListener(long_click_listener);
			v.setOnTouchListener(touch_listener);
		}
		
		return v;
	}

	
	/**
	 * 根据描述块b创建一个包在context内的定义关键字块，如果bAddListeners为true则添加监听
	 */
	public static LinearLayout createDefineBlockView(Context context, Block b, boolean bAddListeners){
		// The cast requires define_function's root to be a LinearLayout; that root is the
		// container handed to createUnitViews.
		LinearLayout v = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.define_function, null);
		v.setTag(b);
		
		// The block's current param values go to createUnitViews. Its returned text views are
		// bound to params by index below, so entry i must belong to param i and the list must be
		// at least getParamCount long.
		List<String> args = b.getParamValueList();
		List<TextView> tvList = DefineBlockActivity.createUnitViews(context, v, b.functionHeadDef, false, args, false);

		View hintView = ((GameActivity)context).findHintView(0);
		// The bAddListeners test sits inside the loop, so with it false the loop still runs but
		// binds nothing.
		int count = b.getParamCount();
		
		for(int i = 0; i < count; ++ i){
			BlockParam p = b.getParam(i);
			if(p == null || !bAddListeners)
				continue;
			// Only five dialog types are wired here; comment and variable-create params get no
			// click listener in this block.
			int dlgType = p.getDlgType();
			if(dlgType == BlockParam.DLG_INTEGER) // 整数
				tvList.get(i).setOnClickListener(Block.createListenerForIntegerInputDlg(new IntExpressionDismissListener(b, p, tvList.get(i), hintView)));
			else if(p.getDlgType() == BlockParam.DLG_VAR_LIST) // 是变量
				tvList.get(i).setOnClickListener(b.createVariableNameViewListener(tvList.get(i), null, b, p, false, hintView));
			else if(p.getDlgType() == BlockParam.DLG_ARRAY_LIST) // 是数组
				tvList.get(i).setOnClickListener(b.createArrayNameViewListener(tvList.get(i), b, p, false, hintView));
			else if(dlgType == BlockParam.DLG_STRING_LIST) // 列表
				tvList.get(i).setOnClickListener(Block.createListenerForListDlg(new StringListDismissListenerB(b, p, tvList.get(i), hintView)));
			else if(dlgType == BlockParam.DLG_MATH_EXPRESSION) // 数学表达式
				tvList.get(i).setOnClickListener(Block.createListenerForMathExpressionDlg(new ExpressionTextDismissListenerC(b, p, tvList.get(i), hintView)));
		}
		
		return v;
	}

	/**
	 * 根据funHead的文字，向layout内添加文字
	 */
	public static void fillFunctionHead(Context context, LinearLayout layout, FunctionHeadDef funHead){
		// Uses the same true, null, true arguments that createFunctionDefView passes for its head,
		// so a head filled here is built the same way; the returned text views are dropped.
		DefineBlockActivity.createUnitViews(context, layout, funHead, true, null, true);
	}

	/**
	 * 根据描述块创建一个两个参数类型的视图，这两个参数（index==0，1）是可以被手动填写的
	 */
	public static View createTwoParamView(Context context, Block b, boolean bAddListeners){
		View v = LayoutInflater.from(context).inflate(R.layout.two_parameter_block, null);
		
		View hintView = ((GameActivity)context).findHintView(0);
		v.setTag(b);
		
		// 处理title
		TextView tv = (TextView)v.findViewById(R.id.first_text);
		// Title 0 is required. Titles 1 and 2 are each shown only when present and non-empty, and
		// are set GONE otherwise, so titles {"if", ""} show only the first text.
		tv.setText(b.title.get(0));
		
		tv = (TextView)v.findViewById(R.id.second_text);
		if(b.title.size() > 1 && !TextUtils.isEmpty(b.title.get(1))){
			tv.setVisibility(View.VISIBLE);
			tv.setText(b.title.get(1));
		}
		else
			tv.setVisibility(View.GONE);
		
		tv = (TextView)v.findViewById(R.id.third_text);
		if(b.title.size() > 2 && !TextUtils.isEmpty(b.title.get(2))){
			tv.setVisibility(View.VISIBLE);
			tv.setText(b.title.get(2));
		}
		else
			tv.setVisibility(View.GONE);
		
		// 处理参数（显然固定为两个）
		TextView[] tvs = new TextView[2];
		tvs[0] = (TextView)v.findViewById(R.id.content_text);
		tvs[1] = (TextView)v.findViewById(R.id.second_content_text);
		View[] bs = new View[2];
		bs[0] = v.findViewById(R.id.content_box);
		bs[1] = v.findViewById(R.id.second_content_box);
		
		// 循环创建
		int count = Math.min(2, b.getParamCount());
		// The count is capped at two, so a third or later param is never shown; for a block with
		// three params only slots 0 and 1 are filled.
		for(int i = 0; i < count; ++ i){
			BlockParam p = b.getParam(i);
			if(p == null)
				continue;
			
			// 第一步：显示
			bs[i].setVisibility(View.VISIBLE);
			// The box is made visible before the content is checked, so a param with empty first
			// content still shows its box, with the layout's placeholder text.
			String[] args = p.getContent();
			if(TextUtils.isEmpty(args[0]) == false) // 需要添加内容
				tvs[i].setText(args[0]);

			// 第二步：监听
			if(bAddListeners){
				// Integer, string-list and math-expression types get dialogs; any other type
				// leaves the visible box without a click listener.
				int dlgType = p.getDlgType();
				if(dlgType == BlockParam.DLG_INTEGER) // 整数
					bs[i].setOnClickListener(Block.createListenerForIntegerInputDlg(new IntExpressionDismissListenerD(b, p, tvs[i], hintView)));
				else if(dlgType == BlockParam.DLG_STRING_LIST) // 列表
					bs[i].setOnClickListener(Block.createListenerForListDlg(new StringListDismissListenerE(b, p, tvs[i], hintView)));
				else if(dlgType == BlockParam.DLG_MATH_EXPRESSION) // 数学表达式
					bs[i].setOnClickListener(Block.createListenerForMathExpressionDlg(new ExpressionTextDismissListenerD(b, p, tvs[i], hintView)));
			}
		}
		
		return v;
	
	}

	/**
	 * 创建function_definition_block的视图
	 */
	public static ViewGroup createFunctionDefView(Context context, Block b){
		// Unit views go into the head_linear child, not the root, so the root's other children
		// stay as inflated.
		LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.function_definition_block, null);
		LinearLayout h = (LinearLayout) v.findViewById(R.id.function_definition_head_linear);
		v.setTag(b);
		
		// No values are passed, and the returned text views are not kept, so the head gets no
		// dialog listeners from this method.
		DefineBlockActivity.createUnitViews(context, h, b.functionHeadDef, true, null, true);
		return v;
	}
	
	
	/**
	 * 创建只有标题文字、隐藏参数盒子的方块
	 */
	public static View createSingleTitleView(Context context, Block b) {
		View v = LayoutInflater.from(context).inflate(R.layout.block_with_title_text, null);
		v.setTag(b);
		
		TextView t1 = (TextView)v.findViewById(R.id.first_text);
		t1.setText(b.title.get(0));
		
		// 隐藏参数盒子
		v.findViewById(R.id.content_box).setVisibility(View.GONE);
		
		// Only titles 0 and 1 are shown and params are never read, so this builder suits blocks
		// with no editable param.
		TextView t2 = (TextView)v.findViewById(R.id.second_text);
		if(b.title.size() > 1 && TextUtils.isEmpty(b.title.get(1)) == false)
			t2.setText(b.title.get(1));
		else
			t2.setVisibility(View.GONE);
		
		return v;
	}
	
	/**
	 * 创建数组取值块
	 */
	public static View createArrayView(Context context, Block b, boolean bAddListeners){
		View v = LayoutInflater.from(context).inflate(R.layout.array_view_block, null);
		v.setTag(b);
		
		// 名字
		View nameBox = v.findViewById(R.id.array_box);
		TextView nameText = (TextView)v.findViewById(R.id.array_name_text);
		// getArrayName returns an array whose first element is the shown name; a null or empty
		// name leaves the layout's placeholder.
		String varName = b.getArrayName()[0];
		if(TextUtils.isEmpty(varName) == false)
			nameText.setText(varName);
		
		// first text.
		TextView tv = (TextView)v.findViewById(R.id.array_first_text);
		tv.setText(b.title.get(0));
		
		// 值 
		View valueBox = v.findViewById(R.id.value_box2);
		TextView valueText = (TextView)v.findViewById(R.id.value_text2);

		// The value comes from param 1, not param 0. It is shown only when the block has at least
		// two params, param 1 is non-null and its first content is non-empty.
		if(b.getParamCount() > 1){
			BlockParam p = b.getParam(1);
			if(p != null){
				String value = p.getContent()[0];
				if(TextUtils.isEmpty(value) == false)
					valueText.setText(value);
			}
		}
		// third text
		tv = (TextView)v.findViewById(R.id.array_last_text);
		// The tail title is optional here, unlike the assign builders, which read title 1
		// unconditionally.
		if(b.title.size() > 1)
			tv.setText(b.title.get(1));
		
		if(bAddListeners){
			// The name box uses hint view 1 and a true flag, while the value box uses hint view 0
			// and the integer dialog.
			View nameDlgHintView = ((GameActivity)context).findHintView(1);
			nameBox.setOnClickListener(b.createArrayNameViewListener(nameText, b, b.getParam(0), true, nameDlgHintView));
			
			View valueDlgHintView = ((GameActivity)context).findHintView(0);
			BlockParam value = b.getParam(1);
			valueBox.setOnClickListener(Block.createListenerForIntegerInputDlg(new IntExpressionDismissListenerE(b, value, valueText, valueDlgHintView)));
		}
		
		return v;
	}
	
	/**
	 * 创建数组赋值块
	 */
	public static View createArrayValueView(Context context, Block b, boolean bAddListeners){
		View v = LayoutInflater.from(context).inflate(R.layout.array_assign_block, null);
		v.setTag(b);
		
		// 名字
		View nameBox = v.findViewById(R.id.variable_box);
		TextView nameText = (TextView)v.findViewById(R.id.variable_name_text);
		
		View valueBox = v.findViewById(R.id.value_box);
		TextView valueText = (TextView)v.findViewById(R.id.value_text);
		// Name and value are set together only when both strings are non-null; if either is null,
		// both keep the layout's text.
		String varName = b.getArrayName()[0];
		String value = b.getArrayValue()[0];
		if(varName != null && value != null){
			nameText.setText(varName);
			valueText.setText(value);
		}

		// first text.
		TextView tv = (TextView)v.findViewById(R.id.assign_first_text);
		// Titles 0 and 1 are read without size checks, so the block needs at least two title
		// entries.
		tv.setText(b.title.get(0));
		
		// second text
		tv = (TextView)v.findViewById(R.id.assign_second_text);
		tv.setText(b.title.get(1));
		
		if(bAddListeners){
			View nameDlgHintView = ((GameActivity)context).findHintView(1);
			// The array-name listener gets a false flag here, while createArrayView passes true.
			nameBox.setOnClickListener(b.createArrayNameViewListener(nameText, b, b.getParam(0), false, nameDlgHintView));
			BlockParam valueParam = b.getParam(1);

			View valueDlgHintView = ((GameActivity)context).findHintView(0);
			// This listener takes null in its third slot and the value text in its fifth, unlike
			// the four-argument listeners, which take the text view third.
			valueBox.setOnClickListener(Block.createListenerForMathExpressionDlg(new ExpressionTextDismissListenerA(b, valueParam, null, valueDlgHintView, valueText)));
		}
			
		return v;
	}

	
	/**
	 * 与数组赋值块一样，但是有三个title
	 */
	public static View createArrayValueTripleView(Context context, Block b, boolean bAddListeners){
		// Follows the same steps as createArrayValueView, with a different layout and a third
		// title, so the block needs at least three title entries; ExpressionTextDismissListenerB
		// replaces A.
		View v = LayoutInflater.from(context).inflate(R.layout.array_assign_block2, null);
		v.setTag(b);
		
		// 名字
		View nameBox = v.findViewById(R.id.variable_box);
		TextView nameText = (TextView)v.findViewById(R.id.variable_name_text);
		
		View valueBox = v.findViewById(R.id.value_box);
		TextView valueText = (TextView)v.findViewById(R.id.value_text);
		String varName = b.getArrayName()[0];
		String value = b.getArrayValue()[0];
		if(varName != null && value != null){
			nameText.setText(varName);
			valueText.setText(value);
		}

		// first text.
		TextView tv = (TextView)v.findViewById(R.id.assign_first_text);
		tv.setText(b.title.get(0));
		
		// second text
		tv = (TextView)v.findViewById(R.id.assign_second_text);
		tv.setText(b.title.get(1));
		
		// third text
		tv = (TextView)v.findViewById(R.id.third_text);
		tv.setText(b.title.get(2));
		
		if(bAddListeners){
			View nameDlgHintView = ((GameActivity)context).findHintView(1);
			nameBox.setOnClickListener(b.createArrayNameViewListener(nameText, b, b.getParam(0), false, nameDlgHintView));
			BlockParam valueParam = b.getParam(1);
			
			View valueDlgHintView = ((GameActivity)context).findHintView(0);
			valueBox.setOnClickListener(Block.createListenerForMathExpressionDlg(new ExpressionTextDismissListenerB(b, valueParam, null, valueDlgHintView, valueText)));
		}
			
		return v;
	}
	
	/**
	 * 创建一个block，包含若干参数和标题
	 */
	public static View createParamListView(Context context, Block b, boolean bAddListeners){
		View v = LayoutInflater.from(context).inflate(R.layout.parameter_list_block, null);
		
		View hintView = ((GameActivity)context).findHintView(0);
		v.setTag(b);
		
		// 处理title
		TextView tv = (TextView)v.findViewById(R.id.first_text);
		tv.setText(b.title.get(0));
		
		// Titles 1 and 2 are made visible whenever present; they are not tested for emptiness, so
		// an empty entry shows an empty visible text view.
		if(b.title.size() > 1){
			tv = (TextView)v.findViewById(R.id.second_text);
			tv.setText(b.title.get(1));
			tv.setVisibility(View.VISIBLE);
		}
		if(b.title.size() > 2){
			tv = (TextView)v.findViewById(R.id.third_text);
			tv.setText(b.title.get(2));
			tv.setVisibility(View.VISIBLE);
		}
		
		
		// 处理参数（显然固定为三个）
		TextView[] tvs = new TextView[3];
		// Slots follow the same order as the five-slot builder: value box first, then numbered
		// content boxes, but only three of them. The param count is not capped, so a block needs
		// at most three params.
		tvs[0] = (TextView)v.findViewById(R.id.value_text);
		tvs[1] = (TextView)v.findViewById(R.id.content_text2);
		tvs[2] = (TextView)v.findViewById(R.id.content_text3);
		View[] bs = new View[3];
		bs[0] = v.findViewById(R.id.value_box);
		bs[1] = v.findViewById(R.id.content_box2);
		bs[2] = v.findViewById(R.id.content_box3);
		
		// 循环创建
		int paramCount = b.getParamCount();
		for(int i = 0; i < paramCount; ++ i){
			BlockParam p = b.getParamShow(i);
			if(p == null)
				continue;
			String[] args = p.getContent();
			if(p.inOut == 1) // 以色彩区别
				bs[i].setBackgroundResource(R.drawable.bg_pill_orange);
			
			// 设置文字，如果需要的话
			if(TextUtils.isEmpty(args[0]) == false){
				tvs[i].setText(args[0]);
			}
			
			// 显示
			bs[i].setVisibility(View.VISIBLE);

			// 设置监听者
			if(bAddListeners){
				// Comment and variable-create types are not wired here, unlike the five-slot
				// builder; such params show a box with no click listener.
				if(p.getDlgType() == BlockParam.DLG_STRING_LIST) // 列表
					bs[i].setOnClickListener(Block.createListenerForListDlg(new StringListDismissListener(b, p, tvs[i], hintView)));
				else if(p.getDlgType() == BlockParam.DLG_INTEGER) // 整数
					bs[i].setOnClickListener(Block.createListenerForIntegerInputDlg(new IntExpressionDismissListenerB(b, p, tvs[i], hintView)));
				else if(p.getDlgType() == BlockParam.DLG_MATH_EXPRESSION) // 数学表达式
					bs[i].setOnClickListener(Block.createListenerForMathExpressionDlg(new ExpressionTextDismissListener(b, p, tvs[i], hintView)));
				else if(p.getDlgType() == BlockParam.DLG_VAR_LIST) // 变量
					bs[i].setOnClickListener(b.createVariableNameViewListener(tvs[i], null, b, p, false, hintView));
				else if(p.getDlgType() == BlockParam.DLG_ARRAY_LIST) // 数组
					bs[i].setOnClickListener(b.createArrayNameViewListener(tvs[i], b, p, false, hintView));
			}
		}
		
		return v;
		
	}
	
	/**
	 * 创建一个变量赋值的方块
	 */
	public static View createVariableAssignView(Context context, Block b, boolean bAddListeners) {
		View v = LayoutInflater.from(context).inflate(R.layout.variable_assign_block, null);
		v.setTag(b);
		
		// 名字
		View nameBox = v.findViewById(R.id.variable_box);
		TextView nameText = (TextView)v.findViewById(R.id.variable_name_text);
		
		View valueBox = v.findViewById(R.id.value_box);
		TextView valueText = (TextView)v.findViewById(R.id.value_text);
		// Name and value come from the first element of getVariableName and of getVariableValue;
		// both are set only when both are non-null.
		String varName = b.getVariableName()[0];
		String value = b.getVariableValue()[0];
		if(varName != null && value != null){
			nameText.setText(varName);
			valueText.setText(value);
		}

		// first text.
		TextView tv = (TextView)v.findViewById(R.id.assign_first_text);
		tv.setText(b.title.get(0));
		
		// second text
		tv = (TextView)v.findViewById(R.id.assign_second_text);
		tv.setText(b.title.get(1));
		
		if(bAddListeners){
			View nameDlgHintView = ((GameActivity)context).findHintView(1);
			// The name listener also gets valueText and a true flag; the read builder passes
			// valueText with false.
			nameBox.setOnClickListener(b.createVariableNameViewListener(nameText, valueText, b, b.getParam(0), true, nameDlgHintView));
			BlockParam valueParam = b.getParam(1);
			
			View valueDlgHintView = ((GameActivity)context).findHintView(0);
			valueBox.setOnClickListener(Block.createListenerForMathExpressionDlg(new ExpressionTextViewDismissListener(b, valueParam, null, valueDlgHintView, valueText)));
		}
			
		return v;
	}
	
	/**
	 * 创建一个变量取值的方块
	 */
	public static View createVariableReadView(Context context, Block b, boolean bAddListener) {
		// 显示上与赋值版无甚差异
		View v = LayoutInflater.from(context).inflate(R.layout.variable_assign_block, null);
		// Shares variable_assign_block with the assign builder. It differs only in the false flag
		// for the name listener and in ExpressionTextViewDismissListenerB on the value box.
		v.setTag(b);
		
		// 名字
		View nameBox = v.findViewById(R.id.variable_box);
		TextView nameText = (TextView)v.findViewById(R.id.variable_name_text);
		
		View valueBox = v.findViewById(R.id.value_box);
		TextView valueText = (TextView)v.findViewById(R.id.value_text);
		String varName = b.getVariableName()[0];
		String value = b.getVariableValue()[0];
		if(varName != null && value != null){
			nameText.setText(varName);
			valueText.setText(value);
		}

		// first text.
		TextView tv = (TextView)v.findViewById(R.id.assign_first_text);
		tv.setText(b.title.get(0));
		
		// second text
		tv = (TextView)v.findViewById(R.id.assign_second_text);
		tv.setText(b.title.get(1));
		
		if(bAddListener){
			View nameDlgHintView = ((GameActivity)context).findHintView(1);
			nameBox.setOnClickListener(b.createVariableNameViewListener(nameText, valueText, b, b.getParam(0), false, nameDlgHintView));
			BlockParam valueParam = b.getParam(1);
			
			View valueDlgHintView = ((GameActivity)context).findHintView(0);
			valueBox.setOnClickListener(Block.createListenerForMathExpressionDlg(new ExpressionTextViewDismissListenerB(b, valueParam, null, valueDlgHintView, valueText)));
		}
			
		return v;
		
	}

	/**
	 * 创建整数参数显示块
	 */
	public static View createIntegerParamView(Context context, Block b, boolean addListeners){
		View v = LayoutInflater.from(context).inflate(R.layout.labeled_block, null);
		
		View hintView = ((GameActivity)context).findHintView(0);
		v.setTag(b);
		
		TextView tv = (TextView)v.findViewById(R.id.first_text);
		tv.setText(b.title.get(0));
		
		// 处理参数（显然固定为一个）
		BlockParam p = b.getParam(0);
		// Param 0 must exist with a non-empty content array. Its first string is always written,
		// even when empty, unlike the list builders that skip empty content.
		String[] args = p.getContent();
		TextView textView = (TextView)v.findViewById(R.id.content_text);
		textView.setText(args[0]);
		
		if(addListeners){
			View box = v.findViewById(R.id.content_box);
			// The integer listener gets null for its hint view, while the math-expression listener
			// gets hint view 0; any other dialog type leaves the box without a listener.
			if(b.getParamCount() > 0){
				int dlgType = p.getDlgType();
				if(dlgType == BlockParam.DLG_INTEGER) // 整数
					box.setOnClickListener(Block.createListenerForIntegerInputDlg(
							new IntExpressionTextViewDismissListener(b, p, null, null, textView)));
				else if(dlgType == BlockParam.DLG_MATH_EXPRESSION) // 数学表达式
					box.setOnClickListener(Block.createListenerForMathExpressionDlg(
							new ExpressionTextViewDismissListenerC(b, p, null, hintView, textView)));
					
			}
		}
		
		// second text
		tv = (TextView)v.findViewById(R.id.second_text);
		if(b.title.size() > 1 && TextUtils.isEmpty(b.title.get(1)) == false)
			tv.setText(b.title.get(1));
		else
			tv.setVisibility(View.GONE);
		
		return v;
	}

	/**
	 * 创建带一个逻辑表达式参数的方块
	 */
	public static View createLogicParamView(Context context, Block b, boolean addListeners){
		View v = LayoutInflater.from(context).inflate(R.layout.logical_expression, null);
		
		View hintView = ((GameActivity)context).findHintView(0);
		v.setTag(b);
		
		TextView tv = (TextView)v.findViewById(R.id.first_text);
		tv.setText(b.title.get(0));
		
		// 处理参数（显然固定为一个）
		BlockParam p = b.getParam(0);
		String[] args = p.getContent();
		TextView textView = (TextView)v.findViewById(R.id.content_text);
		textView.setText(args[0]);
		
		if(addListeners){
			View box = v.findViewById(R.id.content_box);
			// The logic-expression dialog is attached whatever param 0's dialog type is; no type
			// check happens here.
			box.setOnClickListener(Block.createListenerForLogicExpressionDlg(new ExpressionTextViewDismissListenerD(b, p, null, hintView, textView)));
		}
		
		// second text
		tv = (TextView)v.findViewById(R.id.second_text);
		if(b.title.size() > 1 && TextUtils.isEmpty(b.title.get(1)) == false)
			tv.setText(b.title.get(1));
		else
			tv.setVisibility(View.GONE);
		
		return v;
	}
	

	/**
	 * 创建带一个逻辑表达式参数的方块（布局与single title block相同）
	 */
	public static View createLogicParamCompactView(Context context, Block b, boolean addListeners){
		// Same steps as createLogicParamView, but on block_with_title_text with its content box
		// left visible, unlike createSingleTitleView, which hides it.
		View v = LayoutInflater.from(context).inflate(R.layout.block_with_title_text, null);
		
		View hintView = ((GameActivity)context).findHintView(0);
		v.setTag(b);
		
		TextView tv = (TextView)v.findViewById(R.id.first_text);
		tv.setText(b.title.get(0));
		
		// 处理参数（显然固定为一个）
		BlockParam p = b.getParam(0);
		String[] args = p.getContent();
		TextView textView = (TextView)v.findViewById(R.id.content_text);
		textView.setText(args[0]);
		
		if(addListeners){
			View box = v.findViewById(R.id.content_box);
			box.setOnClickListener(Block.createListenerForLogicExpressionDlg(new ExpressionTextViewDismissListenerE(b, p, null, hintView, textView)));
		}
		
		// second text
		tv = (TextView)v.findViewById(R.id.second_text);
		if(b.title.size() > 1 && TextUtils.isEmpty(b.title.get(1)) == false)
			tv.setText(b.title.get(1));
		else
			tv.setVisibility(View.GONE);
		
		return v;
	}

	/**
	 * 创建带一个逻辑表达式参数的方块（布局与single title block相同）
	 */
	public static View createLogicParamAltView(Context context, Block b, boolean addListeners){
		// Matches the compact builder line for line except for ExpressionTextViewDismissListenerF,
		// so a change to one path usually belongs in both.
		View v = LayoutInflater.from(context).inflate(R.layout.block_with_title_text, null);
		
		View hintView = ((GameActivity)context).findHintView(0);
		v.setTag(b);
		
		TextView tv = (TextView)v.findViewById(R.id.first_text);
		tv.setText(b.title.get(0));
		
		// 处理参数（显然固定为一个）
		BlockParam p = b.getParam(0);
		String[] args = p.getContent();
		TextView textView = (TextView)v.findViewById(R.id.content_text);
		textView.setText(args[0]);
		
		if(addListeners){
			View box = v.findViewById(R.id.content_box);
			box.setOnClickListener(Block.createListenerForLogicExpressionDlg(new ExpressionTextViewDismissListenerF(b, p, null, hintView, textView)));
		}
		
		// second text
		tv = (TextView)v.findViewById(R.id.second_text);
		if(b.title.size() > 1 && TextUtils.isEmpty(b.title.get(1)) == false)
			tv.setText(b.title.get(1));
		else
			tv.setVisibility(View.GONE);
		
		return v;
	}
	
	/**
	 * 创建指定数学表达式的块
	 */
	public static View createMathParamView(Context context,	Block b, boolean addListeners) {
		View v = LayoutInflater.from(context).inflate(R.layout.math_expression_block, null);
		
		View hintView = ((GameActivity)context).findHintView(0);
		v.setTag(b);
		
		TextView tv = (TextView)v.findViewById(R.id.math_text);
		// Only title 0 is read, into math_text.
		tv.setText(b.title.get(0));
		
		if(addListeners){
			View box = v.findViewById(R.id.value_box);
			TextView valueText = (TextView)v.findViewById(R.id.value_text);
			
			// Param 0 is read only when listeners are requested; without them, the value text
			// keeps the layout's own text.
			BlockParam valueParam = b.getParam(0);
			String value = valueParam.getContent()[0];
			if(TextUtils.isEmpty(value) == false)
				valueText.setText(value);
			
			box.setOnClickListener(Block.createListenerForMathExpressionDlg(
					new ExpressionTextViewDismissListenerG(b, valueParam, null, hintView, valueText)));
		}
		
		return v;
	}

	/**
	 * 创建默认的方块，样式依赖于默认的complex_block.xml
	 */
	public static View createDefaultBlockView(Context context, Block b, boolean bAddListeners){
		// Passing 0 skips the background swap and its padding restore.
		return createBackgroundBlockView(context, b, bAddListeners, 0); // default
	}
	
	/**
	 * 以标题加列表参数的公用构造函数创建方块
	 */
	public static View createActivityBlockView(Context context, Block b, boolean bAddListeners){
		// Fetches hint view 0 for the shared title-and-list builder and uses
		// block_with_title_text, whose content box opens the string-list dialog when listeners are
		// on.
		View hintView = ((GameActivity)context).findHintView(0);
		return createTitledParamView(context, hintView, b, R.layout.block_with_title_text, bAddListeners);
	}
}
