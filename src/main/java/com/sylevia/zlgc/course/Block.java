package com.sylevia.zlgc.course;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.ui.DefineBlockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One program block: its kind, titles, parameters, Lua template and the variable and array lists
 * it edits. Saved with Gson in .blk files and read from lesson JSON, so it holds no Context or
 * View.
 */
public class Block {
	public int type;
	public List<String> title;
	/**
	 * Lua templates with one %s per parameter in parameter order; codeHeadEx, when set, is the
	 * compiled form with error checks.
	 */
	public String codeHead;
	public String codeHeadEx;
	public String codeSnap;
	public String jsonFileName;
	public String blockName;
	/** Entries are {name, display, hostFunctionUid}. */
	public List<String[]> variableNameList;
	public List<String[]> arrayNameList;
	public FunctionHeadDef functionHeadDef;
	public boolean loop;
	public boolean commented;
	public int lineNo;
	/** Previous and next sibling at the same level, set by BlockView's layout. */
	public Block beforeBlock;
	public Block afterBlock;
	public String hostFunctionUid;
	public String[] selectVariableName;
	public String[] selectArrayName;
	public int variableIndex;
	public int arrayIndex;
	/** Type 9: 0 assign, 1 add, 2 subtract. */
	public int variableOperator;
	public int arrayOperator;
	private List<BlockParam> paramList;
	private int[] showIndex;

	public Block() {
		title = new ArrayList<String>();
		paramList = new ArrayList<BlockParam>();
		variableNameList = new ArrayList<String[]>();
		arrayNameList = new ArrayList<String[]>();
	}

	public Block(int type) {
		this();
		this.type = type;
	}

	public void addParam(BlockParam param) {
		paramList.add(param);
	}

	public BlockParam getParam(int index) {
		return index >= 0 && index < paramList.size() ? paramList.get(index) : null;
	}

	public int getParamCount() {
		return paramList.size();
	}

	/**
	 * showIndex[i] is the parameter shown in slot i, e.g. {1, 2, 0} shows a result parameter last.
	 */
	public void setShowIndex(int[] showIndex) {
		this.showIndex = showIndex;
	}

	public BlockParam getParamShow(int i) {
		return showIndex != null && i < showIndex.length ? getParam(showIndex[i]) : getParam(i);
	}

	public List<String> getParamValueList() {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < paramList.size(); i++) {
			values.add(paramList.get(i).getContent()[0]);
		}
		return values;
	}

	/**
	 * False when any parameter is still empty.
	 */
	public boolean checkParam() {
		for (int i = 0; i < paramList.size(); i++) {
			if (paramList.get(i).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the previous sibling exists and its type is one of types.
	 */
	public boolean checkBeforeIs(int[] types) {
		if (beforeBlock != null) {
			for (int i = 0; i < types.length; i++) {
				if (beforeBlock.type == types[i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Roots (1, 18) and containers (3 to 8) hold children; every other type is a leaf.
	 */
	public static boolean isLeaf(int type) {
		return !(type == 1 || type == 18 || (type >= 3 && type <= 8));
	}

	public boolean isLeaf() {
		return isLeaf(type);
	}

	public boolean isFunctionBlock() {
		return type == 19;
	}

	public boolean isLoopBlock() {
		return loop;
	}

	/**
	 * New title list and cloned parameters; the name lists and the function head stay shared.
	 */
	public Block copy() {
		Block block = new Block(type);
		block.title.addAll(title);
		for (int i = 0; i < paramList.size(); i++) {
			block.addParam(paramList.get(i).clone());
		}
		block.showIndex = showIndex;
		block.codeHead = codeHead;
		block.codeHeadEx = codeHeadEx;
		block.codeSnap = codeSnap;
		block.jsonFileName = jsonFileName;
		block.blockName = blockName;
		block.variableNameList = variableNameList;
		block.arrayNameList = arrayNameList;
		block.functionHeadDef = functionHeadDef;
		block.loop = loop;
		block.commented = commented;
		block.lineNo = lineNo;
		block.beforeBlock = beforeBlock;
		block.afterBlock = afterBlock;
		block.hostFunctionUid = hostFunctionUid;
		block.selectVariableName = selectVariableName;
		block.selectArrayName = selectArrayName;
		block.variableIndex = variableIndex;
		block.arrayIndex = arrayIndex;
		block.variableOperator = variableOperator;
		block.arrayOperator = arrayOperator;
		return block;
	}

	/**
	 * {display, code} of parameter 0, or two nulls while it is empty.
	 */
	public String[] getVariableName() {
		return getContentOrNull(0);
	}

	public String[] getVariableValue() {
		return getContentOrNull(1);
	}

	public String[] getArrayName() {
		return getContentOrNull(0);
	}

	public String[] getArrayValue() {
		return getContentOrNull(1);
	}

	private String[] getContentOrNull(int index) {
		BlockParam param = getParam(index);
		return param == null || param.isEmpty() ? new String[2] : param.getContent();
	}

	public List<String[]> getVariableNameList() {
		return variableNameList;
	}

	/**
	 * Variables without the function parameter placeholders ("_np...").
	 */
	public List<String[]> getPureVariableNameList() {
		return filter(variableNameList, false);
	}

	public List<String[]> getFunctionParamNameList() {
		return filter(variableNameList, true);
	}

	private static List<String[]> filter(List<String[]> list, boolean params) {
		List<String[]> ret = new ArrayList<String[]>();
		for (int i = 0; i < list.size(); i++) {
			if (DefineBlockActivity.isParamPlaceholder(list.get(i)[0]) == params) {
				ret.add(list.get(i));
			}
		}
		return ret;
	}

	/**
	 * Column column of every entry, e.g. 0 gives the names.
	 */
	public List<String> getVariableNameList(int column) {
		return column(variableNameList, column);
	}

	public List<String> getPureVariableNameList(int column) {
		return column(getPureVariableNameList(), column);
	}

	public List<String> getArrayNameList(int column) {
		return column(arrayNameList, column);
	}

	/**
	 * Arrays without the array parameter placeholders ("_ap...").
	 */
	public List<String> getPureArrayNameList(int column) {
		List<String[]> arrays = new ArrayList<String[]>();
		for (int i = 0; i < arrayNameList.size(); i++) {
			if (DefineBlockActivity.getTypeFromPrefix(arrayNameList.get(i)[0]) != 4) {
				arrays.add(arrayNameList.get(i));
			}
		}
		return column(arrays, column);
	}

	private static List<String> column(List<String[]> list, int column) {
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			ret.add(list.get(i)[column]);
		}
		return ret;
	}

	/**
	 * [0] is the line as the user reads it (display texts), [1] the Lua that runs (code texts,
	 * codeHeadEx when set). Types 9 and 10 build an assignment, type 19 a call of its function.
	 */
	public String[] getCodeHead(Context context) {
		List<String> show = new ArrayList<String>();
		List<String> code = new ArrayList<String>();
		List<String> arrays = new ArrayList<String>();
		for (int i = 0; i < paramList.size(); i++) {
			String[] content = paramList.get(i).getContent();
			show.add(content[0]);
			code.add(content[1]);
			if (paramList.get(i).dlgType == BlockParam.DLG_ARRAY_LIST) {
				arrays.add(content[1]);
			}
		}
		if (type == 9 || type == 10) {
			return new String[] { assignment(show), assignment(code) };
		}
		String head = codeHead == null ? "" : codeHead;
		String headEx = codeHeadEx == null ? head : codeHeadEx;
		if (type == 19) {
			head = headEx = functionHeadDef.getCodeHead(arrays.toArray(new String[arrays.size()]));
			// The return unit adds the last parameter, the variable that takes the result.
			if (functionHeadDef.returnCount > 0) {
				head = headEx = "%s = " + head;
				show.add(0, show.remove(show.size() - 1));
				code.add(0, code.remove(code.size() - 1));
			}
		}
		return new String[] { fill(head, show), fill(headEx, code) };
	}

	private String assignment(List<String> values) {
		String name = values.get(0);
		String value = values.get(1);
		if (variableOperator == 0) {
			return name + " = " + value;
		}
		return name + " = " + name + (variableOperator == 1 ? " + (" : " - (") + value + ")";
	}

	/**
	 * Replaces each %s in turn. A template with more %s than values starts over with the first
	 * value, so watchVariable("%s",%s) names and reads the same variable.
	 */
	private static String fill(String template, List<String> values) {
		StringBuilder sb = new StringBuilder();
		int from = 0;
		int at;
		for (int i = 0; (at = template.indexOf("%s", from)) >= 0; i++) {
			sb.append(template, from, at);
			if (values.size() > 0) {
				sb.append(values.get(i % values.size()));
			}
			from = at + 2;
		}
		return sb.append(template.substring(from)).toString();
	}

	/**
	 * "end" closes a container, except an if or elseif (3, 6, 8) whose next sibling is an else or
	 * elseif: that one closes the whole chain.
	 */
	public String getCodeTail() {
		if (type < 3 || type > 8) {
			return "";
		}
		if ((type == 3 || type == 6 || type == 8) && afterBlock != null
				&& (afterBlock.type == 7 || afterBlock.type == 8)) {
			return "";
		}
		return "end";
	}

	public OnClickListener createVariableNameViewListener(TextView tvVariable, TextView tvValue, Block block,
			BlockParam blockParam, boolean showCreateButton, View inputMethodView) {
		return new VariableNameViewListener(tvVariable, tvValue, block, blockParam, showCreateButton, inputMethodView);
	}

	public OnClickListener createVariableNameViewListener(BlockView bv, int index1, int index2, Block block,
			BlockParam blockParam, boolean showCreateButton) {
		return new VariableNameViewListener(bv, index1, index2, block, blockParam, showCreateButton);
	}

	/**
	 * No value slot: index2 is -1.
	 */
	public OnClickListener createVariableNameViewListener(BlockView bv, int index1, Block block, BlockParam blockParam,
			boolean showCreateButton) {
		return new VariableNameViewListener(bv, index1, -1, block, blockParam, showCreateButton);
	}

	public OnClickListener createArrayNameViewListener(TextView tvArray, Block block, BlockParam blockParam,
			boolean showCreateButton, View inputMethodView) {
		return new ArrayNameViewListener(tvArray, block, blockParam, showCreateButton, inputMethodView);
	}

	public static OnClickListener createListenerForMathExpressionDlg(OnDismissListenerWithResult l) {
		return new ExpressionDlgOneListener(l);
	}

	public static OnClickListener createListenerForLogicExpressionDlg(OnDismissListenerWithResult l) {
		return new ExpressionDlgTwoListener(l);
	}

	public static OnClickListener createListenerForIntegerInputDlg(OnDismissListenerWithResult l) {
		return new IntegerInputListener(l);
	}

	public static OnClickListener createListenerForListDlg(OnDismissListenerWithResult l) {
		return new StringListDlgListener(l);
	}

	public static OnClickListener createCommentDlg(OnDismissListenerWithResult l) {
		return new CommentDlgListener(l);
	}

	public static OnClickListener createVariableNameInputDlg(OnDismissListenerWithResult l, boolean anyText) {
		return new CreateVariableListener(l, anyText);
	}

	public static void showExpressionInputDlg(Context context, View inputMethodView, List<String[]> varList,
			List<String[]> paramList, OnDismissListenerWithResult l, int level, ExpressionInput input) {
		input.showInputMethodView(context, inputMethodView, varList, paramList, l, level);
	}

	private static Dialog createDialog(Context context, int layoutId, OnDismissListener l) {
		Dialog dialog = new Dialog(context, R.style.GameDialog);
		dialog.setContentView(layoutId);
		dialog.setOnDismissListener(l);
		return dialog;
	}

	/**
	 * Keys 0-9 are digits, then clear, OK and cancel, tagged 0 to 12 for NumberPadListener.
	 */
	public static void showIntegerInputDlg(Context context, OnDismissListenerWithResult l) {
		Dialog dialog = createDialog(context, R.layout.dialog_param_number, l);
		NumberPadListener listener = new NumberPadListener((EditText) dialog.findViewById(R.id.et_input), l, dialog);
		ViewGroup keys = (ViewGroup) dialog.findViewById(R.id.keyboard_expression);
		for (int i = 0; i < keys.getChildCount(); i++) {
			keys.getChildAt(i).setTag(i);
			keys.getChildAt(i).setOnClickListener(listener);
		}
		dialog.show();
	}

	/**
	 * With choice set the list marks current, the value the parameter holds now.
	 */
	public static void showListDlg(Context context, String current, List<String> items, OnDismissListenerWithResult l,
			boolean choice) {
		Dialog dialog = createDialog(context, R.layout.dialog_param_list, l);
		ListView list = (ListView) dialog.findViewById(R.id.lv_list);
		String[] array = items.toArray(new String[items.size()]);
		list.setAdapter(new ArrayAdapter<String>(context, choice ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_1, array));
		if (choice) {
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			list.setItemChecked(items.indexOf(current), true);
		}
		list.setOnItemClickListener(new ItemPickListener(l, array, dialog));
		dialog.show();
	}

	public static void showCommentDlg(Context context, OnDismissListenerWithResult l) {
		Dialog dialog = createDialog(context, R.layout.view_comment_input, l);
		dialog.findViewById(R.id.dlg_btn_ok).setOnClickListener(
				new TextInputConfirmListener(l, (EditText) dialog.findViewById(R.id.et_input), dialog));
		dialog.show();
	}

	/**
	 * Keys 0-9 are the digits, then letters, clear, OK and cancel. Unless anyText is set the digits
	 * start disabled, so a name cannot begin with one.
	 */
	public static void showCreateVariableDlg(Context context, View inputMethodView, OnDismissListenerWithResult l,
			boolean anyText) {
		Dialog dialog = createDialog(context, R.layout.view_variable_input, l);
		ViewGroup keys = (ViewGroup) dialog.findViewById(R.id.keyboard_expression);
		Button[] buttons = new Button[keys.getChildCount()];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = (Button) keys.getChildAt(i);
			buttons[i].setEnabled(anyText || i >= 10);
		}
		KeypadClickListener listener = new KeypadClickListener(l, (EditText) dialog.findViewById(R.id.et_input), anyText,
				buttons, dialog);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(listener);
		}
		dialog.show();
	}

	public static void showVariableListAndCreateVariableDlg(Context context, Block block,
			OnDismissListenerWithResult l, boolean showCreateButton) {
		Dialog dialog = showNameListDlg(context,
				block.type == 10 ? block.getPureVariableNameList(0) : block.getVariableNameList(0), l, showCreateButton);
		dialog.findViewById(R.id.tv_create_var).setOnClickListener(new CreateVariableClickListener(block, l, block, dialog));
	}

	public static void showArrayListAndCreateDlg(Context context, Block block, OnDismissListenerWithResult l,
			boolean showCreateButton) {
		Dialog dialog = showNameListDlg(context,
				block.type == 20 ? block.getPureArrayNameList(0) : block.getArrayNameList(0), l, showCreateButton);
		dialog.findViewById(R.id.tv_create_var).setOnClickListener(new CreateArrayClickListener(block, l, block, dialog));
	}

	private static Dialog showNameListDlg(Context context, List<String> names, OnDismissListenerWithResult l,
			boolean showCreateButton) {
		Dialog dialog = createDialog(context, R.layout.dialog_var_list_and_create_var, l);
		updateDialogList(dialog, -1, names, l);
		dialog.findViewById(R.id.tv_create_var).setVisibility(showCreateButton ? View.VISIBLE : View.GONE);
		dialog.show();
		return dialog;
	}

	/**
	 * Refills the name list of an open dialog; a tap picks the name as l's result. index, when not
	 * negative, is the row scrolled to.
	 */
	public static void updateDialogList(Dialog dialog, int index, List list, OnDismissListenerWithResult l) {
		ListView listView = (ListView) dialog.findViewById(R.id.lv_var_list);
		String[] names = (String[]) list.toArray(new String[list.size()]);
		listView.setAdapter(new ArrayAdapter<String>(dialog.getContext(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new ItemPickListenerAlt(l, names, dialog));
		if (index >= 0) {
			listView.setSelection(index);
		}
	}

	/**
	 * 对话框关闭监听器，用于处理对话框的结果
	 */
	public static class OnDismissListenerWithResult implements OnDismissListener {
		/**
		 * Dialog buttons set this before dismissing. Subclasses cast it to String, and null or empty
		 * means nothing chosen.
		 */
		public Object result;
		public Block block;
		public BlockParam blockParam;
		public TextView tvParam;
		public View inputMethodView;
		public BlockView bv;
		public int paramIndex;
	
		public OnDismissListenerWithResult() {
		}
	
		/**
		 * TextView form. bv stays null and paramIndex stays 0.
		 */
		public OnDismissListenerWithResult(Block _block, BlockParam _blockParam, TextView _tvParam, View _inputMethodView) {
			block = _block;
			blockParam = _blockParam;
			tvParam  = _tvParam;
			inputMethodView = _inputMethodView;
		}
	
		/**
		 * BlockView form. tvParam and inputMethodView stay null.
		 */
		public OnDismissListenerWithResult(Block _block, BlockParam _blockParam, BlockView _bv, int _paramIndex) {
			block = _block;
			blockParam = _blockParam;
			bv = _bv;
			paramIndex = _paramIndex;
		}

		/**
		 * Does nothing by default; subclasses override it to act on result.
		 */
		@Override
		public void onDismiss(DialogInterface dialog) {
		}
	}

	//变量名组件监听器
	public static class VariableNameViewListener implements OnClickListener {
		TextView tvVariable;
		TextView tvValue;
		private Block block;
		private BlockParam blockParam;
		private boolean showCreateButton;
		private View inputMethodView;
		private String uid;
		private BlockView bv;
		/**
		 * index1 is the BlockView slot for the name and index2 the slot for the value; a negative
		 * index2 means no value slot.
		 */
		int index1;
		int index2;
	
		/**
		 * TextView form. bv stays null, so clicks take the TextView path.
		 */
		public VariableNameViewListener(TextView tvVariable, TextView tvValue, Block block, BlockParam blockParam, boolean showCreateButton, View inputMethodView) {
			this.tvVariable = tvVariable;
			this.tvValue = tvValue;
			this.block = block;
			this.blockParam = blockParam;
			this.showCreateButton = showCreateButton;
			this.inputMethodView = inputMethodView;
		}
	
		/**
		 * BlockView form. tvVariable, tvValue and inputMethodView stay null.
		 */
		public VariableNameViewListener(BlockView _bv, int _index1, int _index2, Block _block, BlockParam _blockParam, boolean _showCreateButton) {
			bv = _bv;
			index1 = _index1;
			index2 = _index2;
			block = _block;
			blockParam = _blockParam;
			showCreateButton = _showCreateButton;
		}

		@Override
		public void onClick(View v) {
			// With no variables and no create button the dialog would have nothing to offer, so only a
			// toast is shown.
			if (block.variableNameList.size() == 0 && !showCreateButton) {
				Toast.makeText(v.getContext(), v.getContext().getString(R.string.me_no_variable), Toast.LENGTH_SHORT).show();
				return;
			}
			// bv picks the result listener: it updates BlockView slots when set and the TextViews
			// otherwise.
			if (bv != null) {
				block.showVariableListAndCreateVariableDlg(v.getContext(), block, new BlockViewVariableDismissListener(this, block, blockParam, bv, index1), showCreateButton);
			} else
				block.showVariableListAndCreateVariableDlg(v.getContext(), block, new TextViewVariableDismissListener(this, block, blockParam, null, inputMethodView), showCreateButton);
		}
	}

	//数组名组件监听器
	public static class ArrayNameViewListener implements OnClickListener {
		TextView tvArray;
		private Block block;
		private BlockParam blockParam;
		private boolean showCreateButton;
		private View inputMethodView;
	
		public ArrayNameViewListener(TextView tvArray, Block block, BlockParam blockParam, boolean showCreateButton, View inputMethodView) {
			this.tvArray = tvArray;
			this.block = block;
			this.blockParam = blockParam;
			this.showCreateButton = showCreateButton;
			this.inputMethodView = inputMethodView;
		}

		@Override
		public void onClick(View v) {
			// With no arrays and no create button the dialog would have nothing to offer, so only a
			// toast is shown.
			if (block.arrayNameList.size() == 0 && !showCreateButton) {
				Toast.makeText(v.getContext(), v.getContext().getString(R.string.me_no_array), Toast.LENGTH_SHORT).show();
				return;
			}
			// tvParam is null here; the chosen name is written to tvArray through outer.
			block.showArrayListAndCreateDlg(v.getContext(), block, new ArrayNameDismissListener(this, block, blockParam, null, inputMethodView), showCreateButton);
		}
	}
}
