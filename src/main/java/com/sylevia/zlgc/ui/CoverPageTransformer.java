/*
 * ViewPager transformer that hides pages more than one page from the centre and scales, shifts and
 * fades the pages next to it.
 */
package com.sylevia.zlgc.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class CoverPageTransformer implements ViewPager.PageTransformer {
	final CourseListActivity activity;

	CoverPageTransformer(CourseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void transformPage(View page, float position) {

		int pageWidth = page.getWidth();
		int pageHeight = page.getHeight();

		if (position < -1) {

			page.setAlpha(0);

		} else if (position <= 1) {

			// pages shrink down to 75% and fade down to 75% alpha
			float scaleFactor = Math.max(0.75F,
					1 - Math.abs(position));

			float vertMargin = pageHeight * (1 - scaleFactor) / 2;

			float horzMargin = pageWidth * (1 - scaleFactor) / 2;

			// On a 400x800 page at scale 0.75, vertMargin is 100 and horzMargin 50, so a left page
			// moves down 75 px and a right page moves up 75 px.
			if (position < 0) {
				page.setTranslationY(vertMargin - horzMargin / 2);
			}
			else {
				page.setTranslationY(-vertMargin + horzMargin / 2);
			}

			page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);

			// This reduces to the scale factor itself, so alpha goes from 1 at the centre to 0.75
			// at a quarter page or more away.
			page.setAlpha(0.75F + (scaleFactor - 0.75F)
					/ (1 - 0.75F) * (1 - 0.75F));

		} else {

			page.setAlpha(0);

		}

	}

}
