/*
 * Backs a list that holds arbitrary objects but shows a row only for String items. setData stores
 * the list and the selected string; getView reuses or inflates a bottom-list row, sets its text,
 * marks the selected item and shows a divider under every row but the last.
 */
package com.tuya.sdk.panel.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.R;

import java.util.ArrayList;

public class SimpleListAdapter extends BaseAdapter {
    private static final String TAG = "SimpleListAdapter";
    protected ArrayList<Object> mItems;
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected String mSelectedItem;

    public SimpleListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Before setData is called, the list has zero rows.
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (mItems == null) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_bottom_list_item, null);
        }
        ImageView image = ViewHolder.get(convertView, R.id.selected);
        TextView text = ViewHolder.get(convertView, R.id.text);
        View line = ViewHolder.get(convertView, R.id.line);
        Object obj = mItems.get(position);
        if (obj instanceof String) {
            String str = (String) obj;
            text.setText(str);
            // The item is non-null here, so a null selection marks no row.
            image.setVisibility(TextUtils.equals(str, mSelectedItem) ? View.VISIBLE : View.GONE);
            // Example: with 3 items, only position 2 hides its divider line.
            boolean lastItem = position == mItems.size() - 1;
            line.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Stores the references as given, with no copy.
     */
    public void setData(ArrayList<Object> list, String selected) {
        mItems = list;
        mSelectedItem = selected;
    }


}
