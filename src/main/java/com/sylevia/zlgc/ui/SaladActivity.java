/*
 * Totals five nutrition values for a meal from gram weights typed into 34 food fields. onCreate
 * binds each field into foodInputs and tags it with that food's five values per 100 grams, in the
 * order of the labels: energy, protein, fat, carbohydrate, fiber. updateNutrients reads every
 * field, scales each tag by its weight and writes the sums into the five nutrientViews, while
 * clearInputs only empties the fields. The calc and clear buttons are wired to
 * SaladFirstClickListener and SaladSecondClickListener. Both methods rely on onCreate having
 * filled foodInputs and nutrientViews first.
 */
package com.sylevia.zlgc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevia.zlgc.R;

/**
 * 计算热量
 *
 */
public class SaladActivity extends Activity {
    /**
     * Each field also sits in foodInputs; the two must refer to the same EditText, which onCreate
     * ensures by assigning both at once.
     */
    private EditText foodInput0;
    private EditText foodInput1;
    private EditText foodInput2;
    private EditText foodInput3;
    private EditText foodInput4;
    private EditText foodInput5;
    private EditText foodInput6;
    private EditText foodInput7;
    private EditText foodInput8;
    private EditText foodInput9;
    private EditText foodInput10;
    private EditText foodInput11;
    private EditText foodInput12;
    private EditText foodInput13;
    private EditText foodInput14;
    private EditText foodInput15;
    private EditText foodInput16;
    private EditText foodInput17;
    private EditText foodInput18;
    private EditText foodInput19;
    private EditText foodInput20;
    private EditText foodInput21;
    private EditText foodInput22;
    private EditText foodInput23;
    private EditText foodInput24;
    private EditText foodInput25;
    private EditText foodInput26;
    private EditText foodInput27;
    private EditText foodInput28;
    private EditText foodInput29;
    private EditText foodInput30;
    private EditText foodInput31;
    private EditText foodInput32;
    private EditText foodInput33;

    /**
     * The initializer copies the fields' values at construction, when all are still null, so every
     * slot stays null until onCreate assigns it.
     */
    private EditText[] foodInputs = {foodInput0, foodInput1, foodInput2, foodInput3, foodInput4, foodInput5, foodInput6, foodInput7, foodInput8, foodInput9, foodInput10, foodInput11, foodInput12, foodInput13, foodInput14, foodInput15, foodInput16, foodInput17, foodInput18, foodInput19, foodInput20, foodInput21, foodInput22, foodInput23, foodInput24, foodInput25, foodInput26, foodInput27, foodInput28, foodInput29, foodInput30, foodInput31, foodInput32, foodInput33};
    /**
     * One view per total, indexed like the labels and the per-food tag arrays.
     */
    private TextView[] nutrientViews = new TextView[5];

    /**
     * Sums each food's five values, scaled by its entered weight in grams, and shows the totals.
     * Empty entries and text that is not a number count as zero.
     */
    final void updateNutrients() {
        float[] values = new float[5];
        String fill;
        int i, j;
        String input;
        float weight;
        float[] nutrients;
        for (i = 0; i < 5; i++) values[i] = 0;
        // Every slot is read, so each must be non-null; a field's tag is read only when its weight
        // is positive.
        for (i = 0; i < foodInputs.length; i++) {
            input = foodInputs[i].getEditableText().toString();
            try {
                // Float.valueOf trims surrounding spaces and accepts forms such as "1.5" or "1e2";
                // negative values and NaN fail the weight > 0 check and add nothing.
                weight = TextUtils.isEmpty(input) ? 0 : Float.valueOf(input);
            } catch (NumberFormatException e) {
                weight = 0;
            }
            if (weight > 0) {
                // 每种食材的营养值按每100克计
                nutrients = (float[]) foodInputs[i].getTag();
                for (j = 0; j < 5; j++) {
                    // Example: 150 grams in the first field, tagged {106, 20.2, 2.3, 1.2, 0}, adds
                    // 159 to energy, 30.3 to protein, 3.45 to fat and 1.8 to carbohydrate.
                    values[j] += nutrients[j] * (weight / 100f);
                }
            }
        }

        // Labels follow the tag indexes; each total is shown under its label after a line break.
        String[] labels = new String[]{"热量\n", "蛋白质\n", "脂肪\n", "碳水\n", "纤维\n"};
        for (i = 0; i < values.length; i++) {
            // Each total fills the lastScoreDate resource format as its only argument.
            fill = String.format(getString(R.string.lastScoreDate), values[i]);
            nutrientViews[i].setText(labels[i] + fill);
        }
    }

    /**
     * Only empties the fields; the shown totals stay as they are until updateNutrients runs again.
     */
    final void clearInputs() {
        int i;

        for (i = 0; i < foodInputs.length; i++) {
            foodInputs[i].setText("");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call, since every lookup below searches
        // it.
        setContentView(R.layout.activity_salad);
        findViewById(R.id.clear).setOnClickListener(new SaladSecondClickListener(this));
        findViewById(R.id.calc).setOnClickListener(new SaladFirstClickListener(this));
        // Each line sets both the array slot and the field, because the array was filled with
        // nulls at construction and does not follow later field assignments.
        foodInputs[0] = foodInput0 = (EditText) findViewById(R.id.input0);
        // Tags hold five values per 100 grams in label order; for this entry, 100 grams adds 106
        // to energy and 20.2 to protein.
        foodInput0.setTag(new float[]{106, 20.2f, 2.3f, 1.2f, 0.0f});
        foodInputs[1] = foodInput1 = (EditText) findViewById(R.id.input1);
        foodInput1.setTag(new float[]{93, 18.6f, 0.8f, 2.8f, 0.0f});
        foodInputs[2] = foodInput2 = (EditText) findViewById(R.id.input2);
        foodInput2.setTag(new float[]{133, 19.4f, 5.0f, 2.5f, 0.0f});
        foodInputs[3] = foodInput3 = (EditText) findViewById(R.id.input3);
        foodInput3.setTag(new float[]{181, 16.0f, 13.0f, 0.0f, 0.0f});
        foodInputs[4] = foodInput4 = (EditText) findViewById(R.id.input4);
        foodInput4.setTag(new float[]{189, 27.1f, 9.0f, 0.0f, 0.0f});
        foodInputs[5] = foodInput5 = (EditText) findViewById(R.id.input5);
        foodInput5.setTag(new float[]{456, 24.3f, 39.2f, 2.3f, 0.7f});
        foodInputs[6] = foodInput6 = (EditText) findViewById(R.id.input6);
        foodInput6.setTag(new float[]{151, 12.1f, 10.5f, 0.1f, 0.0f});
        foodInputs[7] = foodInput7 = (EditText) findViewById(R.id.input7);
        foodInput7.setTag(new float[]{15, 1.3f, 0.3f, 1.3f, 0.7f});
        foodInputs[8] = foodInput8 = (EditText) findViewById(R.id.input8);
        foodInput8.setTag(new float[]{29, 3.1f, 0.6f, 4.5f, 0.0f});
        foodInputs[9] = foodInput9 = (EditText) findViewById(R.id.input9);
        foodInput9.setTag(new float[]{21, 1.1f, 0.2f, 3.2f, 1.0f});
        foodInputs[10] = foodInput10 = (EditText) findViewById(R.id.input10);
        foodInput10.setTag(new float[]{36, 4.1f, 0.6f, 2.7f, 1.6f});
        foodInputs[11] = foodInput11 = (EditText) findViewById(R.id.input11);
        foodInput11.setTag(new float[]{27, 3.5f, 0.4f, 3.8f, 1.8f});
        foodInputs[12] = foodInput12 = (EditText) findViewById(R.id.input12);
        foodInput12.setTag(new float[]{26, 2.2f, 0.3f, 1.9f, 3.3f});
        foodInputs[13] = foodInput13 = (EditText) findViewById(R.id.input13);
        foodInput13.setTag(new float[]{31.9f, 3.0f, 0.3f, 0.5f, 7.6f});
        foodInputs[14] = foodInput14 = (EditText) findViewById(R.id.input14);
        foodInput14.setTag(new float[]{40, 1.1f, 0.2f, 8.1f, 0.9f});
        foodInputs[15] = foodInput15 = (EditText) findViewById(R.id.input15);
        foodInput15.setTag(new float[]{25, 1.0f, 0.2f, 8.1f, 3.2f});
        foodInputs[16] = foodInput16 = (EditText) findViewById(R.id.input16);
        foodInput16.setTag(new float[]{160, 8.9f, 2.6f, 27.4f, 7.6f});
        foodInputs[17] = foodInput17 = (EditText) findViewById(R.id.input17);
        // Integer literals such as 1 widen to float inside the float array.
        foodInput17.setTag(new float[]{22, 1, 0.2f, 4.0f, 1.8f});
        foodInputs[18] = foodInput18 = (EditText) findViewById(R.id.input18);
        foodInput18.setTag(new float[]{37, 1.1f, 1.2f, 4.9f, 1.3f});
        foodInputs[19] = foodInput19 = (EditText) findViewById(R.id.input19);
        foodInput19.setTag(new float[]{19, 1.2f, 0.2f, 6.2f, 3.0f});
        foodInputs[20] = foodInput20 = (EditText) findViewById(R.id.input20);
        foodInput20.setTag(new float[]{112, 4f, 1.2f, 19.9f, 2.9f});
        foodInputs[21] = foodInput21 = (EditText) findViewById(R.id.input21);
        foodInput21.setTag(new float[]{77, 2.0f, 0.2f, 16.5f, 0.7f});
        foodInputs[22] = foodInput22 = (EditText) findViewById(R.id.input22);
        foodInput22.setTag(new float[]{361.0f, 12.8f, 3.3f, 69.1f, 2.0f});
        foodInputs[23] = foodInput23 = (EditText) findViewById(R.id.input23);
        foodInput23.setTag(new float[]{594.0f, 24.0f, 50.9f, 20.4f, 10.5f});
        foodInputs[24] = foodInput24 = (EditText) findViewById(R.id.input24);
        foodInput24.setTag(new float[]{16.0f, 0.8f, 0.2f, 2.4f, 0.5f});
        foodInputs[25] = foodInput25 = (EditText) findViewById(R.id.input25);
        foodInput25.setTag(new float[]{45.0f, 2.0f, 0.1f, 7.1f, 3.9f});
        foodInputs[26] = foodInput26 = (EditText) findViewById(R.id.input26);
        foodInput26.setTag(new float[]{161.0f, 2.0f, 15.3f, 5.3f, 2.1f});
        foodInputs[27] = foodInput27 = (EditText) findViewById(R.id.input27);
        foodInput27.setTag(new float[]{48.8f, 0.0f, 0.5f, 10.3f, 0.0f});
        foodInputs[28] = foodInput28 = (EditText) findViewById(R.id.input28);
        foodInput28.setTag(new float[]{60.0f, 0.6f, 0.2f, 13.9f, 1.2f});
        foodInputs[29] = foodInput29 = (EditText) findViewById(R.id.input29);
        foodInput29.setTag(new float[]{34.0f, 0.5f, 0.1f, 7.7f, 0.2f});
        foodInputs[30] = foodInput30 = (EditText) findViewById(R.id.input30);
        foodInput30.setTag(new float[]{351.0f, 11.9f, 0.1f, 75.4f, 0.4f});
        foodInputs[31] = foodInput31 = (EditText) findViewById(R.id.input31);
        foodInput31.setTag(new float[]{170.0f, 5.0f, 2.1f, 25.8f, 2.5f});
        foodInputs[32] = foodInput32 = (EditText) findViewById(R.id.input32);
        foodInput32.setTag(new float[]{356.0f, 6.7f, 14.4f, 46.2f, 0.0f});
        foodInputs[33] = foodInput33 = (EditText) findViewById(R.id.input33);
        // Every value is zero, so any weight typed into this last field leaves all totals
        // unchanged.
        foodInput33.setTag(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
        // These five lookups must come before the loop below, which writes into each view.
        nutrientViews[0] = (TextView) findViewById(R.id.nutrient0);
        nutrientViews[1] = (TextView) findViewById(R.id.nutrient1);
        nutrientViews[2] = (TextView) findViewById(R.id.nutrient2);
        nutrientViews[3] = (TextView) findViewById(R.id.nutrient3);
        nutrientViews[4] = (TextView) findViewById(R.id.nutrient4);
        // Shows every total as zero at start, using the same labels and format as updateNutrients.
        String[] labels = new String[]{"热量\n", "蛋白质\n", "脂肪\n", "碳水\n", "纤维\n"};
        for (int i = 0; i < nutrientViews.length; i++) {
            // The literal 0f keeps the argument a float, the same type updateNutrients passes.
            String fill = String.format(getString(R.string.lastScoreDate), 0f);
            nutrientViews[i].setText(labels[i] + fill);
        }
    }

}
