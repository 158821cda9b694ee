/*
 * Orders views by their VerticalViewPager layout params: decor views after all others, otherwise
 * by ascending position, so positions 3 and 1 compare as 2 and 1 comes first. Each view must carry
 * those params.
 */
package com.sylevia.view;

import android.view.View;

import java.util.Comparator;

class ViewLayoutComparator implements Comparator {
   public int compareViews(View v1, View v2) {
      VerticalViewPager.LayoutParams llp1 = (VerticalViewPager.LayoutParams) v1.getLayoutParams();
      VerticalViewPager.LayoutParams llp2 = (VerticalViewPager.LayoutParams) v2.getLayoutParams();
      if (llp1.isDecor != llp2.isDecor) {
         return llp1.isDecor?1: -1;
      }
      return llp1.position - llp2.position;
   }

   @Override
   public int compare(Object lhs, Object rhs) {

      return compareViews((View) lhs, (View) rhs);
   }
}
