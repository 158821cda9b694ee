/*
 * Shows the game's debug data list in a list view, one row layout per item. The list is read from
 * activity.game on every call, so the rows follow its current contents, and items with data type 4
 * are drawn in red.
 */
package com.sylevia.zlgc.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.DebugData;

// 调试数据适配器类
class DebugDataAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    final GameActivity activity;

    public DebugDataAdapter(GameActivity act, Context context) {
        activity = act;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Reports zero rows while the game or its list is null; getItem and getView have no such
        // check and rely on being asked only for positions below this count.
        return activity.game != null && activity.game.debugDataList != null ? activity.game.debugDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.game.debugDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the layout params of the XML root are not applied; the
            // holder is kept as the tag so recycled rows skip findViewById.
            convertView = this.inflater.inflate(R.layout.debug_data_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.titleView = (EditText) convertView.findViewById(R.id.title);
            viewHolder.contentView = (EditText) convertView.findViewById(R.id.value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DebugData data = activity.game.debugDataList.get(position);
        viewHolder.titleView.setText(data.title);
        viewHolder.contentView.setText(data.content);
        // Both colors are set on every bind, so a recycled row never keeps an old item's color.
        viewHolder.titleView.setTextColor(data.dataType == 4 ? Color.RED : Color.WHITE);
        viewHolder.contentView.setTextColor(data.dataType == 4 ? Color.RED : Color.WHITE);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
