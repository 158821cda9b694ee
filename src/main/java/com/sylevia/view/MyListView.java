/*
 * A ListView that measures with an effectively unlimited height so it takes the height of all its
 * rows.
 */
package com.sylevia.view;

import android.content.Context;
import android.widget.ListView;

/*******************************************************
 *
 * @描述 :当MyListView和scrolldiew嵌套时，用来解决显示ListView不全的问题
 *
 *******************************************************/
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度按内容全部展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting by two keeps the limit within the bits MeasureSpec leaves for a size, and
        // AT_MOST lets the list report its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
