/*
 * GridView measured with its height spec for both dimensions, so the parent's width spec is
 * ignored.
 */
package com.sylevia.view;

import android.content.Context;
import android.widget.GridView;

//gridview中根据内容自行设置宽高相等
public class SquareImageView extends GridView {
   public SquareImageView(Context context)
   {
      super(context);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
     super.onMeasure(heightMeasureSpec,
				heightMeasureSpec);// 为了保证宽高一样
   }
}
