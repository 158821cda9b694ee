/*
 * A GridView that measures with an effectively unlimited height so it takes the height of all its
 * rows.
 */
package com.sylevia.view;

import android.content.Context;
import android.widget.GridView;

/*******************************************************
 *
 * @描述 :当gridView和scrolldiew嵌套时，用来解决显示gridView不全的问题
 *
 *******************************************************/
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度按内容全部展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting by two keeps the limit within the bits MeasureSpec leaves for a size, and
        // AT_MOST lets the grid report its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
