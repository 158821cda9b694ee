/*
 * Builds a modal cover dialog from an array of CoverParam entries and routes its button clicks to
 * the native game. setViews must supply the mask, dialog and three row layouts before show is
 * called. show then makes the mask visible, sizes the dialog, takes its background from entry 0
 * and fills the top, middle and bottom rows. A button click asks Game.dialogClick what to do, and
 * a positive answer hides the mask and may start or reset lessons through the LessonController.
 * show only appends views, and clearLayouts empties the rows.
 */
package com.sylevia.zlgc.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.CoverParam;
import com.sylevia.zlgc.host.LessonController;
import com.sylevia.zlgc.jni.Game;

// 覆盖层类
public class CoverLayer implements View.OnClickListener {
    /**
     * Full-screen view that show makes VISIBLE and a handled button click makes INVISIBLE; it
     * stays null until setViews runs.
     */
    private View maskView;
    private View dialogView;
    private LinearLayout topLayout;
    private LinearLayout middleLayout;
    private LinearLayout bottomLayout;
    /**
     * Native side that decides what each dialog button id does; see onClick.
     */
    private Game game;
    private LessonController listener;


    public CoverLayer(Game game, LessonController listener) {
        this.game = game;
        this.listener = listener;
    }

    /**
     * 通过图片文件的路径来动态加载图片资源
     */
    public static Drawable loadDrawable(Resources res, String path) {
        // The one-element arrays are out-parameters for decodeNinePatch, and fresh arrays start
        // null, so a slot stays null unless decoding fills it.
        Bitmap[] bitmapData = new Bitmap[1];
        NinePatch[] npatchData = new NinePatch[1];
        decodeNinePatch(path, npatchData, bitmapData);
        Drawable d;
        // A valid nine-patch wins so the image stretches by its patches; otherwise a plain bitmap
        // is used, and null is returned when the file could not be decoded.
        if (npatchData[0] != null) {
            d = new NinePatchDrawable(res, npatchData[0]);
        } else if (bitmapData[0] != null) {
            d = new BitmapDrawable(res, bitmapData[0]);
        } else {
            d = null;
        }
        return d;
    }

    /**
     * 生成按钮的背景Drawable，分别为普通的，
     * 被点击的，不能被点击的
     */
    public static StateListDrawable createStateDrawable(Context context, Drawable normal,
                                                        Drawable pressed, Drawable disabled) {
        // StateListDrawable uses the first added state set that matches, so order matters: a
        // disabled view shows the disabled drawable even while pressed, and the empty set matches
        // every state, so it must stay last as the fallback.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        sd.addState(new int[]{android.R.attr.state_checked}, pressed);
        sd.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sd.addState(new int[]{android.R.attr.state_focused}, pressed);
        sd.addState(new int[]{}, normal);
        return sd;
    }

    private void addTextView(Context context, CoverParam cp) {
        TextView textView = new TextView(context);
        // cp.text holds comma fields: 0 is the text, 2 a Color.parseColor string, and 3 is "1" for
        // bold, while field 1 is not read. For example "Hi,x,#FF0000,1" gives bold red "Hi".
        // String.split drops trailing empty fields, so fewer than four fields throws
        // ArrayIndexOutOfBoundsException, and a color it cannot parse throws
        // IllegalArgumentException.
        String[] s = cp.text.split(",");
        String text = s[0];
        // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
        // a second scaling; the int cast drops any fraction.
        int textSize = (int) context.getResources().getDimension(R.dimen.cover_text_height);
        int color = Color.parseColor(s[2]);
        boolean bold = s[3].equals("1");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(color);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textView.setText(text);
        middleLayout.addView(textView);
    }

    /**
     * Either entry may be null, and then that view is skipped; when both are present the image is
     * placed before the caption.
     */
    private void addImageAndText(Context context, CoverParam image, CoverParam text) {
        if (image != null) {
            Drawable d = loadDrawable(context.getResources(), image.text);
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(d);
            topLayout.addView(iv);
        }
        if (text != null) {
            TextView textView = new TextView(context);
            String[] s = text.text.split(",");
            String str = s[0];
            // The caption is sized from cover_image_height, not cover_text_height, so it differs
            // from middle-row text; its fields are read as in addTextView.
            int textSize = (int) context.getResources().getDimension(R.dimen.cover_image_height);
            int color = Color.parseColor(s[2]);
            boolean bold = s[3].equals("1");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(color);
            if (bold) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            textView.setText(str);
            topLayout.addView(textView);
        }
    }

    /**
     * 使用BitmapFactory解析9-patch图片，如果解析的图片满足
     * 9-patch的规范，则返回有效的NinePatch，否则返回Bitmap类型
     * npatchData保存了解析得到的9-patch图片，bitmapData保存了
     * 解析得到图片
     */
    public static void decodeNinePatch(String path, NinePatch[] npatchData,
                                       Bitmap[] bitmapData) {
        // decodeFile returns null for a missing or undecodable file. bitmapData[0] is written
        // every time, but npatchData[0] is written only when a recognized chunk is found, so
        // callers pass arrays whose slots are already null.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        bitmapData[0] = bitmap;
        if (bitmap != null) {
            // The chunk is the nine-patch metadata of the decoded bitmap; without a recognized
            // chunk only the plain bitmap is returned.
            byte[] chunk = bitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk)) {
                NinePatch np = new NinePatch(bitmap, chunk, null);
                npatchData[0] = np;
            }
        }
    }

    private void addButton(Context context, CoverParam cp) {
        // Button specs use six fields: normal image path, pressed image path, label, one unread
        // field, color and the bold flag. TextUtils.split keeps empty fields, so
        // "a.png,b.png,,x,#FFFFFF,0" still parses into a button with no label.
        String[] s = TextUtils.split(cp.text, ",");
        String text = s[2];
        int textSize = (int) context.getResources().getDimension(R.dimen.cover_text_height);
        // Color and bold are parsed even when the label is empty, so fields 4 and 5 must still be
        // present and valid.
        int color = Color.parseColor(s[4]);
        boolean bold = s[5].equals("1");
        Button button = new Button(context);
        // Size and color are set only when there is a label; bold is applied either way.
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            button.setTextColor(color);
        }
        if (bold) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        Drawable normalDrawable = loadDrawable(context.getResources(), s[0]);
        Drawable pressedDrawable = loadDrawable(context.getResources(), s[1]);
        // The normal drawable is reused for the disabled state, and either drawable is null when
        // its file cannot be decoded.
        button.setBackground(createStateDrawable(context, normalDrawable, pressedDrawable,
                normalDrawable));
        // The CoverParam id becomes the view id, which onClick passes back to Game.dialogClick.
        button.setId(cp.id);
        button.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Raw pixel margin of 15 on the left only, so adjacent buttons in the bottom row are
        // spaced apart.
        params.setMargins(15, 0, 0, 0);
        button.setLayoutParams(params);
        bottomLayout.addView(button);
    }

    private void addCoverItems(Context context, CoverParam[] cps) {
        // Entry 0 is the background used by show and entries 1 and 2 fill the top row, so the
        // array needs at least three slots. From index 3 on, each non-null entry is placed by its
        // type.
        addImageAndText(context, cps[1], cps[2]);
        for (int i = 3; i < cps.length; i++) {
            if (cps[i] != null) {
                // Types outside 0 to 3 add no view, the same as type 2.
                if (cps[i].type == 0) {
                    addTextView(context, cps[i]);
                } else if (cps[i].type == 1) {
                    addImage(context, cps[i]);
                } else if (cps[i].type == 2) {
                    // 类型2不生成视图
                } else if (cps[i].type == 3) {
                    addButton(context, cps[i]);
                }
            }
        }
    }

    private void addImage(Context context, CoverParam cp) {
        Drawable d = loadDrawable(context.getResources(), cp.text);
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(d);
        middleLayout.addView(iv);
    }

    /**
     * 清空所有的布局
     */
    public void clearLayouts() {
        // Each row is checked for null, so this can be called before setViews.
        if (topLayout != null) {
            topLayout.removeAllViews();
        }
        if (middleLayout != null) {
            middleLayout.removeAllViews();
        }
        if (bottomLayout != null) {
            bottomLayout.removeAllViews();
        }
    }

    public void show(Context context, CoverParam[] cps) {
        // setViews must have run first, because maskView is used here without a check.
        maskView.setVisibility(View.VISIBLE);
        // The dialog fills its parent, centered, with a 20-pixel margin on each side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.leftMargin = 20;
        params.rightMargin = 20;
        params.topMargin = 20;
        params.bottomMargin = 20;
        dialogView.setLayoutParams(params);
        // Entry 0's text is an image path; a file that cannot be decoded leaves the dialog with no
        // background.
        Drawable d = loadDrawable(context.getResources(), cps[0].text);
        dialogView.setBackground(d);
        addCoverItems(context, cps);
    }

    public void setViews(View maskView, View dialogView, LinearLayout topLayout,
                         LinearLayout middleLayout, LinearLayout bottomLayout) {
        this.maskView = maskView;
        this.dialogView = dialogView;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A result of 0 or less leaves the cover shown, and any positive result hides it. Result 3
        // also resets the lessons and 2 starts a lesson; other positive values only hide it.
        int handled = game.dialogClick(id);
        if (handled > 0) {
            maskView.setVisibility(View.INVISIBLE);
            if (handled == 3) {
                listener.resetLessons();
            } else if (handled == 2) {
                listener.startLesson();
            }
        }
    }
}
