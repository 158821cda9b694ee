/*
 * Lets the user build a function heading as a row of editable fields and returns it as a
 * FunctionHeadDef; tag 1 marks a title field and tag 2 a parameter field. onCreate either starts
 * with one title field for the function name or rebuilds the fields from a def passed in the
 * intent under "function_head_def". addField inserts a field after the focused one and
 * removeFocusedField deletes the focused one, while text is typed with the on-screen keypad
 * buttons because each field hides the system keyboard. On save, validateFields checks the rows,
 * then saveFunctionHead turns them into a new def with an optional return value and sends it back
 * under the same extra key.
 */
package com.sylevia.zlgc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.util.DisplayUtils;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.blockview.BlockFactory;
import com.sylevia.zlgc.course.ExpressionInput;
import com.sylevia.zlgc.course.FunctionHeadDef;
import com.sylevia.zlgc.course.FunctionHeadDef.Unit;

import java.util.HashSet;
import java.util.Set;

public class DefineFunctionHeadActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Def passed in by the caller, or null when a new heading is being defined; it is read only in
     * onCreate, and save always builds a fresh def.
     */
    private FunctionHeadDef mFhDef;
    /**
     * Holds the fields in screen order; every child is an EditText whose Integer tag is its type,
     * and child 0 is the function-name title.
     */
    private LinearLayout mEditorLayout;
    EditText editField;
    /**
     * Its selected state is the return-value flag: it is set from returnCount on load, flipped by
     * toggleReturnValue, and read at save as 1 or 0.
     */
    private Button mReturnValueBtn;
    /**
     * Holds 38 keypad buttons: indices 0-9 are digits, 10-35 are letters a to z, 36 is backspace
     * and 37 is clear.
     */
    private Button[] mKeys;
    /**
     * Shows whether the focused field is a function name or a parameter; clicking it (id
     * remove_field) deletes the focused field.
     */
    private TextView mFunctionNameTV;
    
    /**
     * Lua's reserved words; isReservedWord rejects them as parameter names and as the function
     * name.
     */
    private static final String[] KEYWORDS = new String[] {"and",
        "break", "do", "else", "elseif", "end", "false", "for", "function",
        "goto", "if", "in", "local", "nil", "not", "or", "repeat", "return",
        "then", "true", "until", "while"};
    
    /**
     * Also rejected by isReservedWord, alongside the keywords.
     */
    private static final String[] TEMP_NAMES = new String[]{"__tmp1", "__tmp2"};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.define_function_head);
        mFhDef = (FunctionHeadDef) getIntent().getSerializableExtra(
                "function_head_def");

        initKeyboard();

        mEditorLayout = (LinearLayout) findViewById(R.id.editor_view);

        // 添加标题按钮
        TextView addTitleBtn = (TextView) findViewById(R.id.add_title);

        addTitleBtn.setOnClickListener(this);
        addTitleBtn.setText(BlockFactory.getString(this, R.string.add_title));
        // 添加参数按钮
        TextView addParamBtn = (TextView) findViewById(R.id.add_param);
        addParamBtn.setOnClickListener(this);
        addParamBtn
                .setText(BlockFactory.getString(this, R.string.add_param));

        mFunctionNameTV = (TextView) findViewById(R.id.remove_field);
        mFunctionNameTV.setOnClickListener(this);
        mFunctionNameTV.setText(BlockFactory.getString(this, R.string.function_name));

        // 确定/取消按钮
        TextView saveBtn = (TextView) findViewById(R.id.save);
        saveBtn.setOnClickListener(this);
        saveBtn.setText(BlockFactory.getString(this, R.string.save));
        TextView cancelBtn = (TextView) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);
        cancelBtn.setText(BlockFactory.getString(this, R.string.cancel));

        mReturnValueBtn = (Button) findViewById(R.id.add_return_value);
        mReturnValueBtn.setOnClickListener(this);
        // A new heading starts with a single title field hinted "function"; with no children and
        // nothing focused, it goes in at index 0 with no left margin.
        if (mFhDef == null) {
            // 添加第一个标题
            addField(1, "function", null);
        }
        else {
            loadFunctionHead(mFhDef);
            mReturnValueBtn.setSelected(mFhDef.returnCount > 0);
        }
        mReturnValueBtn = (Button) findViewById(R.id.add_return_value);
        mReturnValueBtn.setOnClickListener(this);
        if (mFhDef != null) {
            mReturnValueBtn.setSelected(mFhDef.returnCount > 0);
        }
    }
    
    private void toggleReturnValue() {
        boolean state = mReturnValueBtn.isSelected();
        mReturnValueBtn.setSelected(!state);
    }
    
    private void updateTypeLabel(int type) {
        // Any type other than 1 shows the parameter label.
        if (type == 1) {
            mFunctionNameTV.setText(BlockFactory.getString(this, R.string.function_name));
        } else {
            mFunctionNameTV.setText(BlockFactory.getString(this, R.string.param_name));
        }
    }
    
    /**
     * type is 1 for a title and 2 for a parameter; a null hint falls back to "title" or "param",
     * and empty text leaves the field blank.
     */
    private void addField(int type, String hint, String text) {
        int count = mEditorLayout.getChildCount();
        // Every field except the first is indented by MARGIN dp.
        int leftMagin = (count == 0) ? 0 : MARGIN;
        // Stays -1 when nothing is focused, so the new field goes in at index 0; otherwise it goes
        // right after the focused field.
        int index = -1;
        EditText editText = (EditText) mEditorLayout.getFocusedChild();
        if (editText != null) {
            index = mEditorLayout.indexOfChild(editText);
            int t = (Integer) editText.getTag();
            // Only titles are checked for position; a parameter may be inserted after any field.
            if (type == 1) {
                // 不能连着添加两个标题
                if (t == type) {
                    Toast.makeText(this, "标题位置无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 下一个字段也不能是标题
                if (index > 0) {
                    // Reads the field after the focused one; when the focused field is last,
                    // Math.min clamps to the focused field itself, whose tag is already known not
                    // to be 1. Example: with 3 fields and focus at index 2, min(2, 3) is 2.
                    t = (Integer)mEditorLayout.getChildAt(Math.min(count - 1, index + 1)).getTag();
                    if (t == 1) {
                        Toast.makeText(this, "标题位置无效", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } 
        }
        editText = new EditText(this);
        ExpressionInput.hideSoftInputMethod(this, editText);
        // The tag is the only record of the field's type; validateFields and saveFunctionHead read
        // it back.
        editText.setTag(type);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtils.dip2px(this, leftMagin);
        mEditorLayout.addView(editText, index + 1, params);
        if (hint != null) {
            editText.setHint(hint);
        }
        else {
            editText.setHint(type == 1 ? "title" : "param");
        }
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        // Titles are drawn without a background, parameters with a boxed one.
        editText.setBackgroundResource(type == 1 ? 0
                : R.drawable.edit_text_background);
        int padding = DisplayUtils.dip2px(this, 5.0);
        editText.setPadding(padding, padding, padding, padding);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        editText.setSingleLine();
        editText.setTextColor(getResources().getColor(R.color.black));
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setOnFocusChangeListener(new DefineFunctionHeadFocusListener(this));
        // Focusing the new field means the next addField inserts after it.
        editText.requestFocus();
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any system keyboard that the focus request opened, so the keypad buttons remain
        // the way to enter text.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setOnTouchListener(new DefineFunctionHeadTouchListener(this));
    }
    
    private void loadFunctionHead(FunctionHeadDef fhDef) {
        int n = fhDef.unitList.size();
        // When the def has a return value, its last two units are skipped; they match the output
        // title and return that saveFunctionHead appends after the fields, and the button's
        // selected state restores the flag instead.
        if (fhDef.returnCount > 0) {
        	n -= 2;
        }
        for (int i = 0; i < n; i++) {
            Unit unit = fhDef.unitList.get(i);
            // Only the first unit gets the "function" hint; later ones fall back to their type's
            // default hint.
            String hint = (i == 0) ? "function" : null;
            // The field text comes from index 1 of the unit's text; saveFunctionHead stores the
            // same string at both indices.
            addField(unit.unitType, hint, unit.getText()[1]);
        }
    }

    void onFieldFocused(int type) {
        updateTypeLabel(type);
    }

    /**
     * Digits are typed only into a field that already holds text, so no name starts with one.
     */
    void setInputValid(boolean valid) {
        setKeypadEnabled(valid);
    }
    
    private static final int MARGIN = 5;
    
    private void setKeypadEnabled(boolean enabled) {
        // Touches only the 10 digit keys, indices 0 to 9.
        for (int i = 0; i < 10; i++) {
            mKeys[i].setEnabled(enabled);
        }
    }
    
    /**
     * Uses exact, case-sensitive matching against KEYWORDS and then TEMP_NAMES; for example, "end"
     * is reserved but "End" is not.
     */
    private static final boolean isReservedWord(String word) {
        for (int i = 0; i < KEYWORDS.length; i++) {
            if (KEYWORDS[i].equals(word)) {
                return true;
            }
        }
        for (int i = 0; i < TEMP_NAMES.length; i++) {
            if (TEMP_NAMES[i].equals(word)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 删除当前字段
     */
    private void removeFocusedField() {
        // Child 0 is the function name and is never removed.
        if (mEditorLayout.getChildAt(0) == mEditorLayout.getFocusedChild()) {
            // 函数名无法删除
            return;
        }
        EditText editText = (EditText) mEditorLayout.getFocusedChild();
        int index, count;
        if (editText != null) {
            index = mEditorLayout.indexOfChild(editText);
            mEditorLayout.removeView(editText);
            count = mEditorLayout.getChildCount();
            // Focus moves to the field that took the removed one's place, or to the new last
            // field. For example, removing index 3 of 4 fields leaves 3, and min(3, 2) is 2; child
            // 0 always remains, so count is at least 1.
            index = Math.min(index, count - 1);
            mEditorLayout.getChildAt(index).requestFocus();
        }
    }
    
    private void saveFunctionHead() {
        // Nothing is built unless every field passes; the failure codes are documented on
        // validateFields.
        int v = validateFields();
        if (v == 0) {
            FunctionHeadDef fhDef = new FunctionHeadDef();
            EditText editText;
            String text;
            int type;
            // Fields become units in screen order, and each text is stored twice in its array.
            for (int i = 0; i < mEditorLayout.getChildCount(); i++) {
                editText = (EditText) mEditorLayout.getChildAt(i);
                type = (Integer) editText.getTag();
                text = editText.getText().toString();
                if (type == 1) {
                    fhDef.addTitle(new String[] {text, text});
                }
                else if (type == 2) {
                    fhDef.addParam(new String[] {text, text});
                }
            }
            // The output title and return are appended after all user fields, which is why
            // loadFunctionHead drops the last two units.
            fhDef.returnCount = mReturnValueBtn.isSelected() ? 1 : 0;
            if (fhDef.returnCount > 0) {
                fhDef.addTitle(new String[] {"output", "output"});
                fhDef.addReturn();
            }
            // The function name is checked only here, after the def is built; parameter names were
            // already checked in validateFields.
            if (isReservedWord(fhDef.getFunctionName())) {
                Toast.makeText(this, "函数名不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            // 返回结果
            Intent intent = new Intent();
            // Uses the same extra key that onCreate reads, so the result can be passed back in
            // later for editing.
            intent.putExtra("function_head_def", fhDef);
            setResult(RESULT_OK, intent);
            finish();
        }
        else {
            if (v == -1) {
                Toast.makeText(this, "参数名不能重复", Toast.LENGTH_SHORT).show();
            }
            else if (v == -2) {
                Toast.makeText(this, "参数名不可用", Toast.LENGTH_SHORT).show();
            } else if (v == -3) {
                Toast.makeText(this, "标题不能相邻", Toast.LENGTH_SHORT).show();
            }
            else {
                // A positive code is the type of the first empty field: 1 for a title, 2 for a
                // parameter.
                Toast.makeText(this, v == 1 ? "请填写标题" : "请填写参数", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 验证各字段
     * @return 0--ok
     *         -1--参数名重复
     *         -2--不可用，是与关键字重复的名字
     *         -3--标题相邻
     *         其他--为空字段的类型
     */
    private int validateFields() {
        // Fields are checked in order, and the first empty field, reserved parameter name or
        // second adjacent title returns at once; duplicates are judged only after the loop.
        Set<String> paramSet = new HashSet<String>();
        EditText editText;
        int returnValue = 0;
        int type;
        String text;
        int paramCount = 0;
        int titleCount = 0;
        for (int i = 0; i < mEditorLayout.getChildCount(); i++) {
            editText = (EditText) mEditorLayout.getChildAt(i);
            text = editText.getText().toString();
            type = (Integer) editText.getTag();
            // The empty check runs before the other checks for each field, so a blank title
            // returns 1 even where it would also break adjacency.
            if (TextUtils.isEmpty(text)) {
                return type;
            }
            if (type == 2 && isReservedWord(text)) {
                return -2;
            }
            if (type == 2) {
                paramSet.add(text);
                paramCount++;
                titleCount = 0;
            } else if (type == 1) {
                // titleCount rises per title and resets to 0 per parameter, and fails on reaching 2.
                // Example: title, title gives 1 then 2 and fails. Title, param, title gives 1, 0,
                // 1 and passes.
                titleCount++;
                if (titleCount >= 2) {
                    return -3;
                }
            }
        }
        // A set drops repeats, so fewer entries than parameters means a duplicate; for example,
        // parameters a, b, a give 3 against 2 and return -1.
        if (paramCount > paramSet.size()) {
            returnValue = -1;
        }
        return returnValue;
    }
    
    private void initKeyboard() {
        mKeys = new Button[38];
        mKeys[0] = (Button) findViewById(R.id.dlg_btn_0);
        mKeys[1] = (Button) findViewById(R.id.dlg_btn_1);
        mKeys[2] = (Button) findViewById(R.id.dlg_btn_2);
        mKeys[3] = (Button) findViewById(R.id.dlg_btn_3);
        mKeys[4] = (Button) findViewById(R.id.dlg_btn_4);
        mKeys[5] = (Button) findViewById(R.id.dlg_btn_5);
        mKeys[6] = (Button) findViewById(R.id.dlg_btn_6);
        mKeys[7] = (Button) findViewById(R.id.dlg_btn_7);
        mKeys[8] = (Button) findViewById(R.id.dlg_btn_8);
        mKeys[9] = (Button) findViewById(R.id.dlg_btn_9);

        // 前10个按键默认禁用
        setKeypadEnabled(false);
        
        mKeys[10] = (Button) findViewById(R.id.dlg_btn_a);
        mKeys[11] = (Button) findViewById(R.id.dlg_btn_b);
        mKeys[12] = (Button) findViewById(R.id.dlg_btn_c);
        mKeys[13] = (Button) findViewById(R.id.dlg_btn_d);
        mKeys[14] = (Button) findViewById(R.id.dlg_btn_e);
        mKeys[15] = (Button) findViewById(R.id.dlg_btn_f);
        mKeys[16] = (Button) findViewById(R.id.dlg_btn_g);
        mKeys[17] = (Button) findViewById(R.id.dlg_btn_h);
        mKeys[18] = (Button) findViewById(R.id.dlg_btn_i);
        mKeys[19] = (Button) findViewById(R.id.dlg_btn_j);
        mKeys[20] = (Button) findViewById(R.id.dlg_btn_k);
        mKeys[21] = (Button) findViewById(R.id.dlg_btn_l);
        mKeys[22] = (Button) findViewById(R.id.dlg_btn_m);
        mKeys[23] = (Button) findViewById(R.id.dlg_btn_n);
        mKeys[24] = (Button) findViewById(R.id.dlg_btn_o);
        mKeys[25] = (Button) findViewById(R.id.dlg_btn_p);
        mKeys[26] = (Button) findViewById(R.id.dlg_btn_q);
        mKeys[27] = (Button) findViewById(R.id.dlg_btn_r);
        mKeys[28] = (Button) findViewById(R.id.dlg_btn_s);
        mKeys[29] = (Button) findViewById(R.id.dlg_btn_t);
        mKeys[30] = (Button) findViewById(R.id.dlg_btn_u);
        mKeys[31] = (Button) findViewById(R.id.dlg_btn_v);
        mKeys[32] = (Button) findViewById(R.id.dlg_btn_w);
        mKeys[33] = (Button) findViewById(R.id.dlg_btn_x);
        mKeys[34] = (Button) findViewById(R.id.dlg_btn_y);
        mKeys[35] = (Button) findViewById(R.id.dlg_btn_z);
        mKeys[36] = (Button) findViewById(R.id.btn_keypad_backspace);
        mKeys[37] = (Button) findViewById(R.id.btn_keypad_clean);

        // One shared listener serves all 38 keys.
        DefineFunctionHeadKeypadListener listener = new DefineFunctionHeadKeypadListener(this);
        for (int i = 0; i < mKeys.length; i++) {
            mKeys[i].setOnClickListener(listener);
        }
    }
    
    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            finish();
            break;
        case R.id.save:
            saveFunctionHead();
            break;
        case R.id.add_title:
            addField(1, null, null);
            break;
        case R.id.add_param:
            addField(2, null, null);
            break;
        // The view that shows the focused field's type also acts as the remove button.
        case R.id.remove_field:
            removeFocusedField();
            break;
        case R.id.add_return_value:
            toggleReturnValue();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
