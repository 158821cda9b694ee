/*
 * Robolectric tests of AboutActivity's group-join link and SaladActivity's calculator, with text
 * reading views' text by id.
 */
package com.sylevia.zlgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sylevia.zlgc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About and the salad calculator; the course list's test opens the web page. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

	private static String text(Activity activity, int id) {
		// The view's text as a plain string.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutOpensTheQqGroupJoinPage() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_qq).performClick();
		Intent join = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, join.getAction());
		// A view intent with the group-join scheme and the page URL passed encoded as its url
		// parameter.
		assertTrue(join.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
		assertTrue(join.getDataString().endsWith("k%3DYOUR_KEY"));
	}

	@Test
	public void saladSumsTheWeightsTypedAndClears() {
		SaladActivity salad = Robolectric.buildActivity(SaladActivity.class).setup().get();
		// Before any input each total reads 0.0.
		assertEquals("热量\n0.0", text(salad, R.id.nutrient0));
		((TextView) salad.findViewById(R.id.input0)).setText("150");
		((TextView) salad.findViewById(R.id.input1)).setText("50");
		((TextView) salad.findViewById(R.id.input2)).setText(".");
		salad.findViewById(R.id.calc).performClick();
		// 150 g at 106 kcal and 20.2 g protein per 100 g, 50 g at 93 kcal and 18.6 g.
		assertEquals("热量\n205.5", text(salad, R.id.nutrient0));
		// 150 × 0.202 + 50 × 0.186 = 30.3 + 9.3 = 39.6 g.
		assertEquals("蛋白质\n39.6", text(salad, R.id.nutrient1));
		salad.findViewById(R.id.clear).performClick();
		assertEquals("", text(salad, R.id.input0));
		// Clear empties the inputs but leaves the last totals shown.
		assertEquals("热量\n205.5", text(salad, R.id.nutrient0));
	}
}
