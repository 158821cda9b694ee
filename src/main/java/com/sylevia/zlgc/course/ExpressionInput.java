/*
 * Builds an expression from on-screen keypad taps as two parallel lists of Unit pieces: the first
 * holds the text shown in the EditText, the second the matching text used for computation, where
 * operator keys map through the static id table and function names become math.* calls. Each edit
 * inserts or removes one pair at the same index, so the lists stay the same length, and the field
 * is changed in step with them. Cursor offsets become unit indices through currentUnitIndex, which
 * the arrows, Backspace and addUnit all build on. showInputMethodView and createDialog wire the
 * same keypad to a given view or a new Dialog; each takes a backup first so Cancel can restore,
 * and OK hands this instance back through the dismiss listener's result. The level argument hides
 * the logic rows below 2, the math rows below 1, and the variable and function lists at 0.
 */
package com.sylevia.zlgc.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sylevia.zlgc.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionInput {
	
	/**
	 * Display side, one Unit per tapped key or picked item; the concatenated contents give
	 * getExpression()[0] and the text put into the EditText.
	 */
	private List<Unit> unitList1;
	/**
	 * Same length and order as unitList1; entry i is the computation form of display unit i, for
	 * example a variable's value instead of its name. For digit and point keys the very same Unit
	 * object sits in both lists.
	 */
	private List<Unit> unitList2;
	private static final String SPACE = " ";
	/**
	 * Deep copy taken by backUp when editing starts; restore swaps its lists in when the user
	 * cancels.
	 */
	private ExpressionInput backup;
	/**
	 * Three rows with one column per variable, then per parameter: row 0 the name, row 1 the value
	 * that goes into unitList2, row 2 the kind label shown as the list memo. Rebuilt on each show
	 * that has any entries.
	 */
	String[][] var_array;
	/**
	 * Static, so shared by every instance, and refilled with the same entries on each show. Only
	 * operator and parenthesis ids are present, so digits, the point and the comma keep their
	 * display text as computation text.
	 */
	private static Map<Integer, String> table = new HashMap<Integer, String>();
	/**
	 * Kept as fields because inputMethodView is reassigned in showInputMethodView and cannot be
	 * captured by the anonymous listener; both are overwritten on every call.
	 */
	Object objDismissListener;
	Object objInputMethodView;
	
	/**
	 * The level checks below compare against 1 and 2, the values of EI_Math and EI_Logic.
	 */
	public final static int EI_Number = 0;
	public final static int EI_Math = 1;
	public final static int EI_Logic = 2;
	
	/**
	 * Starts with two empty lists, so isEmpty returns true until a unit is added.
	 */
	public ExpressionInput(){		
		unitList1 = new ArrayList<Unit>();//左边显示的内容
		unitList2 = new ArrayList<Unit>();//右边查表计算用
	}
	
	/**
	 * One-unit expression with unit1 as display text and unit2 as computation text; offset 0 on
	 * empty lists resolves to index 0.
	 */
	public ExpressionInput(String unit1, String unit2){
		this();
		addUnit(0, new Unit(unit1), new Unit(unit2));
	}
	
	/**
	 * Pairs unit1[i] with unit2[i] and appends them in order; unit2 must be at least as long as
	 * unit1, otherwise the loop throws ArrayIndexOutOfBoundsException.
	 */
	public ExpressionInput(String[] unit1, String[] unit2){
		this();
		for(int i=0; i<unit1.length; i++){
			addUnit(i, new Unit[] { new Unit(unit1[i]), new Unit(unit2[i]) });
		}
	}
	
	/**
	 * Splits the decimal text into one-character units, each shared by both lists; for -12 the
	 * units are "-", "1" and "2".
	 */
	public ExpressionInput(int value){
		this();
		String digits = String.valueOf(value);
		int charCount = digits.length();
		// j equals the number of one-character units already added, so currentUnitIndex(j) finds
		// no unit past offset j and returns the list size: every digit is appended. For 305,
		// offsets 0, 1 and 2 append 3, 0 and 5.
		for(int i=0, j=0; i<charCount; i++, j++ ){
			Unit unit = new Unit(digits.substring(i, i+1));
			addUnit(j, unit, unit);
		}
		
	}
	
	/**
	 * Each Unit is duplicated, so changing a unit in the copy leaves this instance alone; a digit
	 * unit shared by both lists becomes two separate objects.
	 */
	public ExpressionInput copy(){
		ExpressionInput ei = new ExpressionInput();
		for(int i=0; i<unitList1.size(); i++){
			ei.unitList1.add(unitList1.get(i).copy());
			ei.unitList2.add(unitList2.get(i).copy());
		}
		return ei;
	}
	
	/**
	 * Returns {display, computation}, each the plain concatenation of one list, or two empty
	 * strings when there are no units.
	 */
	public String[] getExpression(){
		StringBuilder sb1 = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		for(int i=0; i<unitList1.size(); i++){
			sb1.append(unitList1.get(i).content);
			sb2.append(unitList2.get(i).content);
		}
		return new String[] { sb1.toString(), sb2.toString() };
	}
	
	/**
	 * Checks only unitList1 and relies on both lists having the same length.
	 */
	public boolean isEmpty(){
		return unitList1.size() == 0;
	}
	
	/**
	 * Binds the keypad to the given view, or to a freshly inflated one shown in a Dialog when
	 * inputMethodView is null. The view may be reused across calls, so every visibility and
	 * listener is set again here.
	 */
	public void showInputMethodView(Context context, View inputMethodView, List<String[]> varList, List<String[]> paramList,
			Block.OnDismissListenerWithResult dismissListener, int level){
		
		// No host view given: inflate the keypad into a new GameDialog and store the dialog as the
		// view's tag, which OK and Cancel read to choose between dismissing and hiding.
		if(inputMethodView == null){
			LayoutInflater factory = LayoutInflater.from(context);
			View layout = factory.inflate(R.layout.view_expression_input, null);
			Dialog dialog = new Dialog(context, R.style.GameDialog);
			dialog.setContentView(layout);
			dialog.show();
			layout.setTag(dialog);
			inputMethodView = layout;
		}
		this.objInputMethodView = inputMethodView;
		this.objDismissListener = dismissListener;
		// Snapshot before any edit, so Cancel can roll back to exactly this state.
		backUp();
		inputMethodView.setVisibility(View.VISIBLE);
		final EditText text = (EditText) inputMethodView.findViewById(R.id.CreateRule_EditText3);
		text.requestFocus();
		// The cast requires context to be an Activity; the on-screen keypad takes the place of the
		// soft keyboard for this field.
		ExpressionInput.hideSoftInputMethod((Activity)context, text);
		
		// The field is seeded from the display list with the cursor at the end, which is always a
		// unit boundary.
		String expression = getExpression()[0];
		if(!TextUtils.isEmpty(expression)){
			text.setText(expression);
			text.setSelection(expression.length());
		}
		final Button okButton = (Button) inputMethodView.findViewById(R.id.CreateRule_Button22);
		// OK starts enabled only when there is already something to return.
		setOkEnabled(okButton, !TextUtils.isEmpty(expression));
		
		// Every key, both arrows, Backspace, Clear, OK (Button22) and Cancel (Button33) share the
		// one listener set in the loop below, so each id must exist in the inflated layout.
		Button[] buttons = new Button[] {
				(Button) inputMethodView.findViewById(R.id.CreateRule_Plus),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Minus),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Multiply),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Divide),
				(Button) inputMethodView.findViewById(R.id.CreateRule_G),
				(Button) inputMethodView.findViewById(R.id.CreateRule_L),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Equal),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Ne),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Ge),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Le),
				(Button) inputMethodView.findViewById(R.id.CreateRule_And),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Or),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Not),
				(Button) inputMethodView.findViewById(R.id.CreateRule_LeftParentheses),
				(Button) inputMethodView.findViewById(R.id.CreateRule_RightParentheses),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Left),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Right),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Seven),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Four),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Eight),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Five),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Nine),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Six),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Third),
				(Button) inputMethodView.findViewById(R.id.CreateRule_One),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Zero),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Two),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Point),
				(Button) inputMethodView.findViewById(R.id.dlg_btn_comma),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Backspace),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Clear),
				
				(Button) inputMethodView.findViewById(R.id.CreateRule_Button22),
				(Button) inputMethodView.findViewById(R.id.CreateRule_Button33)
		};
		
		// Computation text for operator keys, keyed by button id. Most symbols drop the padding
		// spaces the display gets, while and, or and not keep a space on each side.
		table.put(R.id.CreateRule_Plus, "+");
		table.put(R.id.CreateRule_Minus, "-");
		table.put(R.id.CreateRule_Multiply, "*");
		table.put(R.id.CreateRule_Divide, "/");
		
		table.put(R.id.CreateRule_G, ">");
		table.put(R.id.CreateRule_L, "<");
		table.put(R.id.CreateRule_Equal, "==");
		table.put(R.id.CreateRule_Ne, "~=");
		table.put(R.id.CreateRule_Ge, ">=");
		table.put(R.id.CreateRule_Le, "<=");
		table.put(R.id.CreateRule_And, ExpressionInput.SPACE + "and" + ExpressionInput.SPACE);
		table.put(R.id.CreateRule_Or, ExpressionInput.SPACE + "or" + ExpressionInput.SPACE);
		table.put(R.id.CreateRule_Not, ExpressionInput.SPACE + "not" + ExpressionInput.SPACE);
		table.put(R.id.CreateRule_LeftParentheses, "(");
		table.put(R.id.CreateRule_RightParentheses, ")");
			
		// The view may be reused with another level, so both branches set visibility explicitly
		// instead of only hiding. Logic rows need level 2 or above.
		if(level < 2){
			inputMethodView.findViewById(R.id.CreateRule_LogicLine1).setVisibility(View.GONE);
			inputMethodView.findViewById(R.id.CreateRule_LogicLine2).setVisibility(View.GONE);
		}else{
			inputMethodView.findViewById(R.id.CreateRule_LogicLine1).setVisibility(View.VISIBLE);
			inputMethodView.findViewById(R.id.CreateRule_LogicLine2).setVisibility(View.VISIBLE);
		}
		// Math rows need level 1 or above.
		if(level < 1){
			inputMethodView.findViewById(R.id.CreateRule_MathLine1).setVisibility(View.GONE);
			inputMethodView.findViewById(R.id.CreateRule_MathLine2).setVisibility(View.GONE);
		}else{
			inputMethodView.findViewById(R.id.CreateRule_MathLine1).setVisibility(View.VISIBLE);
			inputMethodView.findViewById(R.id.CreateRule_MathLine2).setVisibility(View.VISIBLE);
		}
		
		View.OnClickListener listener = new View.OnClickListener() {
			// Filled from the view's tag by OK and Cancel; null when the tag is null.
			Dialog dlg;
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch(id){
				case R.id.CreateRule_Zero:
				case R.id.CreateRule_One:
				case R.id.CreateRule_Two:
				case R.id.CreateRule_Third:
				case R.id.CreateRule_Four:
				case R.id.CreateRule_Five:
				case R.id.CreateRule_Six:
				case R.id.CreateRule_Seven:
				case R.id.CreateRule_Eight:
				case R.id.CreateRule_Nine:
				case R.id.CreateRule_Point:
				{
					// The button's own label is the display text and, since digit and point ids
					// are absent from table, getTableValue hands back the same Unit as computation
					// text.
					String label = ((TextView)v).getText().toString();
					Unit unit = new Unit(label);
					// The cursor is first moved to the start of its unit. insertEditText
					// then puts the text at that same cursor, so list and field stay aligned.
					ExpressionInput.this.addUnit(ExpressionInput.this.moveToUnitStart(text), unit, getTableValue(id, unit));
					ExpressionInput.this.insertEditText(text, label);
					ExpressionInput.this.setOkEnabled(okButton, true);
					break;
				}
				
				case R.id.CreateRule_Plus:
				case R.id.CreateRule_Minus:
				case R.id.CreateRule_Multiply:
				case R.id.CreateRule_Divide:
				case R.id.CreateRule_And:
				case R.id.CreateRule_Not:
				case R.id.CreateRule_Or:
				case R.id.CreateRule_G:
				case R.id.CreateRule_L:
				case R.id.CreateRule_Ge:
				case R.id.CreateRule_Le:
				case R.id.CreateRule_Equal:
				case R.id.CreateRule_Ne:
				case R.id.CreateRule_LeftParentheses:
				case R.id.CreateRule_RightParentheses:
				case R.id.dlg_btn_comma:
				{
					String label = ((TextView)v).getText().toString();
					// Operators are padded with one space on each side for display; the
					// computation unit comes from table, except for the comma, which is absent
					// there and keeps the padded label. With Ne, for example, the display is the
					// padded label and the computation text is ~=.
					label = ExpressionInput.SPACE + label + ExpressionInput.SPACE;
					Unit unit = new Unit(label);
					ExpressionInput.this.addUnit(ExpressionInput.this.moveToUnitStart(text), unit, getTableValue(id, unit));
					ExpressionInput.this.insertEditText(text, label);
					ExpressionInput.this.setOkEnabled(okButton, true);
					break;
				}
                
				// Arrows move by a whole unit, so a cursor on a unit boundary lands on the next
				// boundary.
				case R.id.CreateRule_Left:
					ExpressionInput.this.arrowLeft(text);
					break;
				case R.id.CreateRule_Right:
					ExpressionInput.this.arrowRight(text);
					break;
				case R.id.CreateRule_Backspace:
					// Removes the pair just before the cursor and returns its display text, or
					// null at offset 0 or on an empty list; the field then loses that many
					// characters before the cursor.
					String deleted = ExpressionInput.this.deleteCurrUnit(text.getSelectionStart());
					if(!TextUtils.isEmpty(deleted)){
						ExpressionInput.this.deleteEditText(text, deleted.length());
					}
					// Backspace disables OK only once the lists are empty.
					if(ExpressionInput.this.isEmpty()){
						ExpressionInput.this.setOkEnabled(okButton, false);
					}
					break;
				// Clear drops any earlier result and every unit, but the backup stays, so Cancel
				// still restores the state from before this show.
				case R.id.CreateRule_Clear:
					((Block.OnDismissListenerWithResult)objDismissListener).result = null;
					ExpressionInput.this.clearUnit();
					ExpressionInput.this.clearEditText(text);
					ExpressionInput.this.setOkEnabled(okButton, false);
					break;
					
				// OK makes this instance the listener's result, empties the field for the next
				// use, and calls onDismiss with null before dismissing the dialog or hiding the
				// view.
				case R.id.CreateRule_Button22:
					((Block.OnDismissListenerWithResult)objDismissListener).result = ExpressionInput.this;
					Log.i("game", "expr1= " + ExpressionInput.this.getExpression()[0]);
					Log.i("game", "expr2= " + ExpressionInput.this.getExpression()[1]);
					ExpressionInput.this.clearEditText(text);
					((Block.OnDismissListenerWithResult)objDismissListener).onDismiss(null);
					dlg = (Dialog) ((View)objInputMethodView).getTag();
					// Only a view whose tag is a showing Dialog gets dismissed; otherwise the view
					// is just made invisible.
					if(dlg != null && dlg.isShowing()){
						dlg.dismiss();
					}else{
						((View)objInputMethodView).setVisibility(View.INVISIBLE);
					}
					break;
				// Cancel clears the result and puts the lists back from backup. Unlike OK, this
				// path does not call onDismiss itself, and it also clears the view's tag after
				// dismissing.
				case R.id.CreateRule_Button33:
					((Block.OnDismissListenerWithResult)objDismissListener).result = null;
					ExpressionInput.this.restore();
					ExpressionInput.this.clearEditText(text);
					dlg = (Dialog) ((View)objInputMethodView).getTag();
					if(dlg != null && dlg.isShowing()){
						dlg.dismiss();
						((View)objInputMethodView).setTag(null);
					}else{
						((View)objInputMethodView).setVisibility(View.INVISIBLE);
					}
					break;
				}				
			}
		};
		for(int i=0; i<buttons.length; i++){
			buttons[i].setOnClickListener(listener);
		}
		
		ListView varListLV = (ListView) inputMethodView.findViewById(R.id.CreateRule_VariableParamList);
		ListView funcListLV = (ListView) inputMethodView.findViewById(R.id.CreateRule_LuaFunctionList);
		// Level 0 shows no variable or function lists and returns before any adapter is set.
		if(level == 0){
			varListLV.setVisibility(View.GONE);
			funcListLV.setVisibility(View.GONE);
			return;
		}
		varListLV.setVisibility(View.VISIBLE);
		funcListLV.setVisibility(View.VISIBLE);
		// Null lists count as empty.
		int varCount = varList != null ? varList.size() : 0;
		int paramCount = paramList != null ? paramList.size() : 0;
		// Built even when empty and always set as the adapter below, so a reused view never keeps
		// items from an earlier show.
		List<Map<String, String>> listmap2 = new ArrayList<Map<String,String>>();
		SimpleAdapter list = new SimpleAdapter(inputMethodView.getContext(), listmap2, R.layout.expression_input_list_item, 
				new String[]{ "name", "memo" }, new int[]{ R.id.VariableParamListItem_TextView1, R.id.VariableParamListItem_TextView2 });
		if(varCount + paramCount > 0){
			// Variables fill columns 0 to varCount-1 and parameters follow; with two variables and
			// one parameter the parameter lands in column 2.
			var_array = new String[3][varCount + paramCount];
			int i=0;
			for(; i<varCount; i++){
				// Each varList and paramList entry needs at least two elements: the name at [0]
				// and the value at [1].
				var_array[0][i] = varList.get(i)[0];
				var_array[1][i] = varList.get(i)[1];
				var_array[2][i] = "变量";
			}
			
			for(int j=0; j<paramCount; j++, i++){
				var_array[0][i] = paramList.get(j)[0];
				var_array[1][i] = paramList.get(j)[1];
				var_array[2][i] = "函数参数";
			}
			
			for(int k=0; k<var_array[0].length; k++){
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", var_array[0][k]);
				map.put("memo", var_array[2][k]);
				listmap2.add(map);
			}
			
			varListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,             long id) {
					// position matches a var_array column because listmap2 was built in the same
					// order.
					String name = var_array[0][position];
					// The display shows the name, while the computation side gets the value from
					// row 1.
					Unit unit = new Unit(name);
					String value = var_array[1][position];
					Unit unit2 = new Unit(value);
					// Same order as the keypad path: snap the cursor to a unit start, add the pair
					// there, then insert the name at that cursor.
					ExpressionInput.this.addUnit(ExpressionInput.this.moveToUnitStart(text), unit, unit2);
					ExpressionInput.this.setOkEnabled(okButton, true);
					ExpressionInput.this.insertEditText(text, name);
				}
			});
		}
		varListLV.setAdapter(list);

		// Three parallel arrays that share indices: display names, computation calls and help
		// text.
		String[] func = ExpressionInput.getMathFuncList(0);
		String[] equation = ExpressionInput.getMathFuncList(1);
		String[] func_explain = ExpressionInput.getMathFuncList(2);
		List<Map<String, String>> listmap3 = new ArrayList<Map<String,String>>();
		for(int i=0; i<func.length; i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", func[i]);
			map.put("memo", func_explain[i]);
			listmap3.add(map);
		}
		SimpleAdapter list3 = new SimpleAdapter(inputMethodView.getContext(), listmap3, R.layout.expression_input_list_item, 
				new String[]{ "name", "memo" }, new int[]{ R.id.VariableParamListItem_TextView1, R.id.VariableParamListItem_TextView2 });
		funcListLV.setAdapter(list3);
		funcListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,             long id) {
				// Picking entry 1 adds display text abs with computation text math.abs.
				String name = func[position];
				Unit unit = new Unit(name);
				String call = equation[position];
				Unit unit3 = new Unit(call);
				ExpressionInput.this.addUnit(ExpressionInput.this.moveToUnitStart(text), unit, unit3);
				ExpressionInput.this.setOkEnabled(okButton, true);
				ExpressionInput.this.insertEditText(text, name);
			}
		});
		return;
	}
	
	/**
	 * Stops the soft keyboard opening when editText gains focus: at API 10 and below by setting
	 * input type TYPE_NULL, otherwise by invoking, through reflection, each of two setter names
	 * with false, silently skipping any that is missing or fails.
	 */
	public void disableShowSoftInput(EditText editText) {    
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {   
			editText.setInputType(InputType.TYPE_NULL);      
		} else {             
			Class<EditText> cls = EditText.class;            
			Method method;        
			try { 
				method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);        
			} catch (Exception e) {
				
			}     
			try {            
				method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);        
			} catch (Exception e) {        
			}       
		} 
	}
	
	/**
	 * Logs the field text next to both concatenated lists, so a mismatch between the field and the
	 * display list shows up in the log.
	 */
	private void LOG(EditText editText){
		Log.i("game", "edit0= " + editText.getEditableText().toString());
		String[] expr = getExpression();
		Log.i("game", "unit1= " + expr[0]);
		Log.i("game", "unit2= " + expr[1]);
	}
	
	/**
	 * Deep copy, so later edits to these lists leave the backup unchanged.
	 */
	private void backUp(){//备份
		backup = copy();
	}
	
	/**
	 * Adopts the backup's list objects rather than copying them, so this instance and backup share
	 * lists until the next backUp replaces backup. backUp must have run first, as backup is
	 * otherwise null.
	 */
	final void restore(){//恢复
		this.unitList1 = backup.unitList1;
		this.unitList2 = backup.unitList2;
	}
	
	final void setOkEnabled(View okButton, boolean enabled){
		okButton.setEnabled(enabled);
	}
	
	/**
	 * Moves the cursor back to the start of the unit containing it and returns that offset. With
	 * units 1, a padded plus of length 3 and 2 (text length 5) and the cursor at 3, the unit index
	 * is 1 and the start is 1. At the end of text the index equals the size, so the start is the
	 * full length.
	 */
	private int moveToUnitStart(EditText editText){
		int index = currentUnitIndex(editText.getSelectionStart());
		int start = 0;
		for(int i=0; i<index; i++){
			start += unitList1.get(i).length();
		}
		editText.setSelection(start);
		return start;
	}
	
	/**
	 * Moves left by the length of the unit that ends at the cursor. With the same units and the
	 * cursor at 4, getCurrUnit gives the padded plus and the cursor goes to 1; at 0 there is no
	 * earlier unit and nothing moves.
	 */
	final void arrowLeft(EditText editText){
		int curIndex = editText.getSelectionStart();
		Unit[] units1 = getCurrUnit(curIndex);
		if(units1 !=null && units1[0] != null){
			editText.setSelection(curIndex - units1[0].length());
		}
	}
	
	/**
	 * Moves right by the length of the unit that contains the cursor, from 1 to 4 in the same
	 * example; at the end getNextUnit returns two nulls and nothing moves.
	 */
	final void arrowRight(EditText editText){
		int curIndex = editText.getSelectionStart();
		Unit[] units1 = getNextUnit(curIndex);
		if(units1 !=null && units1[0] != null){
			editText.setSelection(curIndex + units1[0].length());
		}
	}
	
	/**
	 * Removes the unit pair just before offset and returns its display text for deleteEditText, or
	 * null when there is no such pair.
	 */
	final String deleteCurrUnit(int offset){
		Unit[] units = getCurrUnit(offset);
		String deleteStr = null;
		if(units !=null && units[0] != null && units[1] != null){
			deleteStr = units[0].content;
			removeUnit(units[0], units[1]);
		}
		return deleteStr;
	}
	
	/**
	 * Returns a new Unit with the table text when resource is an operator id, otherwise
	 * defaultValue itself, so the caller's display unit is reused as computation unit.
	 */
	final Unit getTableValue(int resource, Unit defaultValue){
		if(ExpressionInput.table.containsKey(resource)){
			defaultValue = new Unit(ExpressionInput.table.get(resource));
		}
		return defaultValue;
	}
	
	/**
	 * Inserts the pair before the unit containing offset, or appends when offset is at or past the
	 * end of text; at a unit boundary the pair therefore lands exactly at that boundary.
	 */
	final void addUnit(int offset, Unit unit1, Unit unit2){
		int currUnitIndex = currentUnitIndex(offset);
		unitList1.add(currUnitIndex, unit1);
		unitList2.add(currUnitIndex, unit2);
	}
	
	/**
	 * Takes a list index, not a text offset; called only from the array constructor.
	 */
	private void addUnit(int index, Unit[] units){
		unitList1.add(index, units[0]);
		unitList2.add(index, units[1]);
	}
	
	/**
	 * Unit has no equals override, so List.remove(Object) removes by identity, the first
	 * occurrence of that exact object in each list.
	 */
	private void removeUnit(Unit unit1, Unit unit2){
		unitList1.remove(unit1);
		unitList2.remove(unit2);
	}
	
	/**
	 * Pair at the unit containing index, or two nulls when index is at or past the end.
	 */
	private Unit[] getNextUnit(int index){
		int currUnitIndex = currentUnitIndex(index);
		if(currUnitIndex < unitList1.size()){
			return new Unit[]{ unitList1.get(currUnitIndex), unitList2.get(currUnitIndex) };
		}
		return new Unit[2];
	}
	
	/**
	 * Pair just before the unit containing index, which is the unit ending at index when index is
	 * a boundary; two nulls at offset 0 or on an empty list.
	 */
	private Unit[] getCurrUnit(int index){
		int currUnitIndex = currentUnitIndex(index);
		currUnitIndex--; 
		if(currUnitIndex > -1){
			return new Unit[]{ unitList1.get(currUnitIndex), unitList2.get(currUnitIndex) };
		}
		return new Unit[2];
	}
	
	/**
	 * Last pair, or two nulls when empty.
	 */
	private Unit[] getLastUnit(){
		if(unitList1.size()>0){
			return new Unit[]{ unitList1.get(unitList1.size()-1), unitList2.get(unitList2.size()-1) };
		}
		return new Unit[2];
	}
	
    /**
     * Maps a text offset to the index of the unit containing it by adding display lengths until
     * the sum passes offset. With lengths 1, 3 and 1, offset 0 gives 0, offsets 1 to 3 give 1, 4
     * gives 2, and 5 or more gives 3, the list size. Zero-length units never match because they do
     * not raise the sum.
     */
    private int currentUnitIndex(int offset){
		int count = 0;
		for(int i=0; i<unitList1.size(); i++){
			count += unitList1.get(i).length();
			if(offset < count){
				return i;
			}
		}
		return unitList1.size();
	}
	
	/**
	 * Both lists are cleared together so they keep the same length.
	 */
	final void clearUnit(){
		unitList1.clear();
		unitList2.clear();
	}
    
	final void clearEditText(EditText editText){
		editText.getEditableText().clear();
	}
	
	/**
	 * Inserts text at the current selection start, then logs.
	 */
	final void insertEditText(EditText editText, String text){
		Editable editable = editText.getEditableText();
		int offset = editText.getSelectionStart();
		editable.insert(offset, text);
		LOG(editText);
	}
	
	/**
	 * Deletes count characters before the cursor, clamped at the text start; cursor 4 with count 3
	 * deletes offsets 1 to 4.
	 */
	final void deleteEditText(EditText editText, int count){
		Editable editable = editText.getEditableText();
		int offset = editText.getSelectionStart();
		offset -= count;
		if(offset < 0){
			offset = 0;
		}
		editable.delete(offset, editText.getSelectionStart());
		LOG(editText);
	}
	
	/**
	 * Forces the window's soft input mode to hidden, then turns off showing the keyboard on focus
	 * through reflection, choosing the setter name by API level. Below Ice Cream Sandwich, or when
	 * the method is not found, the field's input type becomes TYPE_NULL instead; other reflection
	 * failures are only printed.
	 */
	public static void hideSoftInputMethod(Activity activity, EditText text){
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		String methodName = null;
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
	        methodName = "setShowSoftInputOnFocus";
	    }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	        methodName = "setSoftInputShownOnFocus";
	    }
	    if(methodName == null){
	        text.setInputType(InputType.TYPE_NULL);
	    }else{
	        Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = EditText.class.getMethod(methodName,boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
		        setShowSoftInputOnFocus.invoke(text, false);
			} catch (NoSuchMethodException e) {
				text.setInputType(InputType.TYPE_NULL);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
	    }
	}
	
	/**
	 * Same keypad as showInputMethodView, built in a new Dialog from another layout and returned
	 * without being shown; the level checks only hide rows because the dialog is fresh.
	 */
	public Dialog createDialog(Context context, List<String[]> varList, List<String[]> paramList,
			Block.OnDismissListenerWithResult dismissListener, int level){//创建对话框
		Dialog dialog = new Dialog(context, R.style.GameDialog);
		dialog.setContentView(R.layout.expression_input);
		
		// Snapshot for Cancel, taken before any edit.
		backUp();
		
		final EditText text = (EditText) dialog.findViewById(R.id.CreateRule_EditText3);

		// Hides any soft keyboard already open for the field's window.
		InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		
		// Each touch is handled by the field while its input type is TYPE_NULL, the type is
		// restored, and the cursor is forced to the end of text, which is a unit boundary.
		// Returning true reports the touch as consumed.
		text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int type = text.getInputType();
				text.setInputType(InputType.TYPE_NULL);
				text.onTouchEvent(event);
				text.setInputType(type);
				CharSequence charSequence = text.getText();
				if(charSequence instanceof Spannable){
					Spannable spannable = (Spannable)charSequence;
					Selection.setSelection(spannable, charSequence.length());
				}
				return true;
			}
		});
		
		String expression = getExpression()[0];
		if(!TextUtils.isEmpty(expression)){
			text.setText(expression);
			text.setSelection(expression.length());
		}
		final View okButton = dialog.findViewById(R.id.CreateRule_Button22); 
		setOkEnabled(okButton, !TextUtils.isEmpty(expression));
		Button[] buttons = new Button[] {
			(Button) dialog.findViewById(R.id.CreateRule_Plus),
			(Button) dialog.findViewById(R.id.CreateRule_Minus),
			(Button) dialog.findViewById(R.id.CreateRule_Multiply),
			(Button) dialog.findViewById(R.id.CreateRule_Divide),
			(Button) dialog.findViewById(R.id.CreateRule_G),
			(Button) dialog.findViewById(R.id.CreateRule_L),
			(Button) dialog.findViewById(R.id.CreateRule_Equal),
			(Button) dialog.findViewById(R.id.CreateRule_Ne),
			(Button) dialog.findViewById(R.id.CreateRule_Ge),
			(Button) dialog.findViewById(R.id.CreateRule_Le),
			(Button) dialog.findViewById(R.id.CreateRule_And),
			(Button) dialog.findViewById(R.id.CreateRule_Or),
			(Button) dialog.findViewById(R.id.CreateRule_Not),
			(Button) dialog.findViewById(R.id.CreateRule_LeftParentheses),
			(Button) dialog.findViewById(R.id.CreateRule_RightParentheses),
			(Button) dialog.findViewById(R.id.CreateRule_Left),
			(Button) dialog.findViewById(R.id.CreateRule_Right),
			(Button) dialog.findViewById(R.id.CreateRule_Seven),
			(Button) dialog.findViewById(R.id.CreateRule_Four),
			(Button) dialog.findViewById(R.id.CreateRule_Eight),
			(Button) dialog.findViewById(R.id.CreateRule_Five),
			(Button) dialog.findViewById(R.id.CreateRule_Nine),
			(Button) dialog.findViewById(R.id.CreateRule_Six),
			(Button) dialog.findViewById(R.id.CreateRule_Third),
			(Button) dialog.findViewById(R.id.CreateRule_One),
			(Button) dialog.findViewById(R.id.CreateRule_Zero),
			(Button) dialog.findViewById(R.id.CreateRule_Two),
			(Button) dialog.findViewById(R.id.CreateRule_Point),
			(Button) dialog.findViewById(R.id.dlg_btn_comma),
			(Button) dialog.findViewById(R.id.CreateRule_Backspace),
			(Button) dialog.findViewById(R.id.CreateRule_Clear),
			
			(Button) dialog.findViewById(R.id.CreateRule_Button22),
			(Button) dialog.findViewById(R.id.CreateRule_Button33)
		};
		table.put(R.id.CreateRule_Plus, "+");
		table.put(R.id.CreateRule_Minus, "-");
		table.put(R.id.CreateRule_Multiply, "*");
		table.put(R.id.CreateRule_Divide, "/");
		
		table.put(R.id.CreateRule_G, ">");
		table.put(R.id.CreateRule_L, "<");
		table.put(R.id.CreateRule_Equal, "==");
		table.put(R.id.CreateRule_Ne, "~=");
		table.put(R.id.CreateRule_Ge, ">=");
		table.put(R.id.CreateRule_Le, "<=");
		table.put(R.id.CreateRule_And, ExpressionInput.SPACE + "and" + ExpressionInput.SPACE);
		table.put(R.id.CreateRule_Or, ExpressionInput.SPACE + "or" + ExpressionInput.SPACE);
		table.put(R.id.CreateRule_Not, ExpressionInput.SPACE + "not" + ExpressionInput.SPACE);
		table.put(R.id.CreateRule_LeftParentheses, "(");
		table.put(R.id.CreateRule_RightParentheses, ")");
		
		
		if(level < 2){
			dialog.findViewById(R.id.CreateRule_LogicLine1).setVisibility(View.GONE);
			dialog.findViewById(R.id.CreateRule_LogicLine2).setVisibility(View.GONE);
		}
		if(level < 1){
			dialog.findViewById(R.id.CreateRule_MathLine1).setVisibility(View.GONE);
			dialog.findViewById(R.id.CreateRule_MathLine2).setVisibility(View.GONE);
		}
		
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch(id){
				case R.id.CreateRule_Zero:
				case R.id.CreateRule_One:
				case R.id.CreateRule_Two:
				case R.id.CreateRule_Third:
				case R.id.CreateRule_Four:
				case R.id.CreateRule_Five:
				case R.id.CreateRule_Six:
				case R.id.CreateRule_Seven:
				case R.id.CreateRule_Eight:
				case R.id.CreateRule_Nine:
				case R.id.CreateRule_Point:
				{
					String label = ((TextView)v).getText().toString();
					Unit unit = new Unit(label);
					// Uses the raw selection start with no snap to a unit start, so this path
					// relies on the cursor already sitting on a unit boundary.
					addUnit(text.getSelectionStart(), unit, getTableValue(id, unit));
					insertEditText(text, label);
					setOkEnabled(okButton, true);
					break;
				}
				case R.id.CreateRule_Plus:
				case R.id.CreateRule_Minus:
				case R.id.CreateRule_Multiply:
				case R.id.CreateRule_Divide:
				case R.id.CreateRule_And:
				case R.id.CreateRule_Not:
				case R.id.CreateRule_Or:
				case R.id.CreateRule_G:
				case R.id.CreateRule_L:
				case R.id.CreateRule_Ge:
				case R.id.CreateRule_Le:
				case R.id.CreateRule_Equal:
				case R.id.CreateRule_Ne:
				case R.id.CreateRule_LeftParentheses:
				case R.id.CreateRule_RightParentheses:
				case R.id.dlg_btn_comma:
				{
					String label = ((TextView)v).getText().toString();
					label = ExpressionInput.SPACE + label + ExpressionInput.SPACE;
					Unit unit = new Unit(label);
					addUnit(text.getSelectionStart(), unit, getTableValue(id, unit));
					insertEditText(text, label);
					setOkEnabled(okButton, true);
					break;
				}
				case R.id.CreateRule_Left:
					arrowLeft(text);
					break;
				case R.id.CreateRule_Right:
					arrowRight(text);
					break;
				case R.id.CreateRule_Backspace:
					String deleted = deleteCurrUnit(text.getSelectionStart());
					if(!TextUtils.isEmpty(deleted)){
						deleteEditText(text, deleted.length());
					}
					if(isEmpty()){
						setOkEnabled(okButton, false);
					}
					break;
				case R.id.CreateRule_Clear:
					// Reads the captured parameter directly rather than objDismissListener.
					dismissListener.result = null;
					clearUnit();
					clearEditText(text);
					setOkEnabled(okButton, false);
					break;
				// OK sets the result and dismisses; onDismiss is not called here, so whatever
				// reacts to the result must be attached to the returned dialog.
				case R.id.CreateRule_Button22:
					dismissListener.result = ExpressionInput.this;
					Log.i("game", "expr1= " + getExpression()[0]);
					Log.i("game", "expr2= " + getExpression()[1]);
					dialog.dismiss();
					break;
				// Cancel restores the backup and uses cancel(), which also fires any cancel
				// listener before dismissing.
				case R.id.CreateRule_Button33:
					dismissListener.result = null;
					restore();
					dialog.cancel();
					break;
				}				
			}
		};
		for(int i=0; i<buttons.length; i++){
			buttons[i].setOnClickListener(listener);
		}
		int varCount, paramCount;
		ListView varListLV = (ListView) dialog.findViewById(R.id.CreateRule_VariableParamList);
		ListView funcListLV = (ListView) dialog.findViewById(R.id.CreateRule_LuaFunctionList);
		// Level 0 returns before either list gets an adapter.
		if(level == 0){
			varListLV.setVisibility(View.GONE);
			funcListLV.setVisibility(View.GONE);
			return dialog;
		}
		varCount = varList != null ? varList.size() : 0;
		paramCount = paramList != null ? paramList.size() : 0;
		
		// Unlike showInputMethodView, the variable adapter and click listener are set only when
		// there is at least one entry.
		if(varCount + paramCount > 0){
			var_array = new String[3][varCount + paramCount];
			int i=0, j, k;
			for(; i<varCount; i++){
				var_array[0][i] = varList.get(i)[0];
				var_array[1][i] = varList.get(i)[1];
				var_array[2][i] = "变量";
			}
			
			for(j=0; j<paramCount; j++, i++){
				var_array[0][i] = paramList.get(j)[0];
				var_array[1][i] = paramList.get(j)[1];
				var_array[2][i] = "函数参数";
			}

			List<Map<String, String>> listmap2 = new ArrayList<Map<String,String>>();
			for(k=0; k<var_array[0].length; k++){
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", var_array[0][k]);
				map.put("memo", var_array[2][k]);
				listmap2.add(map);
			}

			SimpleAdapter list = new SimpleAdapter(dialog.getContext(), listmap2, R.layout.expression_input_list_item, 
					new String[]{ "name", "memo" }, new int[]{ R.id.VariableParamListItem_TextView1, R.id.VariableParamListItem_TextView2 });
			varListLV.setAdapter(list);
			varListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,             long id) {
					String name = var_array[0][position];
					Unit unit = new Unit(name);
					String value = var_array[1][position];
					Unit unit2 = new Unit(value);
					// Raw selection start again, as in the keypad paths of this dialog.
					addUnit(text.getSelectionStart(), unit, unit2);
					setOkEnabled(okButton, true);
					insertEditText(text, name);
				}
			});
		}

		// The three arrays share indices, so a clicked position picks matching name and call.
		String[] func = ExpressionInput.getMathFuncList(0);
		String[] equation = ExpressionInput.getMathFuncList(1);
		String[] func_explain = ExpressionInput.getMathFuncList(2);
		List<Map<String, String>> listmap3 = new ArrayList<Map<String,String>>();
		for(int i=0; i<func.length; i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", func[i]);
			map.put("memo", func_explain[i]);
			listmap3.add(map);
		}
		SimpleAdapter list3 = new SimpleAdapter(dialog.getContext(), listmap3, R.layout.expression_input_list_item, 
				new String[]{ "name", "memo" }, new int[]{ R.id.VariableParamListItem_TextView1, R.id.VariableParamListItem_TextView2 });
		funcListLV.setAdapter(list3);
		funcListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,             long id) {
				String name = func[position];
				Unit unit = new Unit(name);
				String call = equation[position];
				Unit unit3 = new Unit(call);
				addUnit(text.getSelectionStart(), unit, unit3);
				setOkEnabled(okButton, true);
				insertEditText(text, name);
			}
		});
		
		return dialog;
	}
	
	/**
	 * Mutable holder for one piece of text; with no equals override, list removal finds it by
	 * identity.
	 */
	static class Unit{
		public String content;
		public Unit(String content){
			this.content = content;
		}
		public Unit copy(){
			return new Unit(content);
		}
		/**
		 * Null or empty content counts as zero length, so such units take up no room in the offset
		 * arithmetic.
		 */
		public int length(){
			return !TextUtils.isEmpty(content) ? content.length() : 0;
		}
	}
	
	/**
	 * Three parallel arrays indexed alike: display name, computation call and help text. Type 0
	 * returns the names, 1 the calls, and any other value the help text.
	 */
	private static String[] getMathFuncList(int type){
		String[] names = {
			"π",
			"abs",
			"ceil",
			"floor",
			"max",
			"min",
			"pow",
			"fmod",
			"sqrt",
			"random",
			"rad",
			"deg",
			"sin",
			"cos",
			"tan",
			"asin",
			"acos",
			"atan"
		};
		// π maps to the constant math.pi; every other entry is a function name without
		// parentheses.
		String[] calls = {
				"math.pi",
				"math.abs",
				"math.ceil",
				"math.floor",
				"math.max",
				"math.min",
				"math.pow",
				"math.fmod",
				"math.sqrt",
				"math.random",
				"math.rad",
				"math.deg",
				"math.sin",
				"math.cos",
				"math.tan",
				"math.asin",
				"math.acos",
				"math.atan"
		};
		// Help text shown as the memo under each function name in the list.
		String[] explanations = {
				"圆周率 \n3.1415926535898", 
				"求绝对值 \nabs(-1) => 1",
				"向大取整 \nceil(1.1) => 2",
				"向小取整 \nfloor(1.9) => 1",
				"取最大值 \nmax(1,2) => 2",
				"取最小值 \nmin(1,2) => 1",
				"x的y次幂 \npow(2,3) => 8",
				"求余 \nfmod(9,2) => 1",
				"求平方根 \nsqrt(9) => 3",
				"随机数 \nrandom(1,9) 产生[1,9]之间的整数",
				"角度转弧度 \nrad(180) => π",
				"弧度转角度 \ndeg(π) => 180",
				"正弦 \nsin(rad(30)) => 0.5",
				"余弦 \ncos(rad(60)) => 0.5",
				"正切 \ntan(rad(45)) => 1",
				"反正弦 \ndeg(asin(0.5)) => 30",
				"反余弦 \ndeg(acos(0.5)) => 60",
				"反正切 \ndeg(atan(1)) => 45"
				};
		switch(type){
		case 0:
			return names;
		case 1:
			return calls;
		default:
			return explanations;
		}
	}
}
