/*
 * Shows a bottom popup listing strings, with an optional title and cancel row. Tapping an item
 * closes the popup and reports the item's position and text to a listener. The array constructors
 * wrap the array as a list and delegate, and the shorter forms pass no title and no cancel row.
 * The view fields are used inside the constructor, so they must be bound by the time the base
 * constructor returns.
 */
package com.torvarix.smarthome.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.base.BasePopupWindow;

public class SingleChoiceBottomPopupWindow extends BasePopupWindow {
    private class ItemAdapter extends BaseHeaderFooterAdapter<String> {
        public ItemAdapter(List<String> dataList) {
            super(dataList);
        }

        @Override
        public ItemViewHolder<String> createDataViewHolder(ViewGroup parent, int viewType) {
            return new ChoiceViewHolder(parent);
        }
    }

    private class ChoiceViewHolder extends ItemViewHolder<String> implements View.OnClickListener {
        TextView text;
        View divider;

        public ChoiceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_single_choice_popup_window);

            text = (TextView) findView(R.id.tv_text);
            divider = findView(R.id.divider_bottom);

            // The whole text view is the tap target for the row.
            text.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            text.setText(data);
            // The last item hides its bottom divider.
            divider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // The popup is dismissed first; the listener then gets the holder's position field and
            // the bound string.
            dismiss();

            if (listener != null) {
                listener.onChoiceSelected(position, data);
            }
        }
    }

    public interface OnChoiceListener {
        void onChoiceSelected(int position, String text);
    }

    /**
     * The popup's own copy of the caller's items, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<String> items = new ArrayList<>();
    private OnChoiceListener listener;

    @BindView(R.id.container_of_title)
    View container_of_title;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.container_cancel)
    View container_cancel;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    public SingleChoiceBottomPopupWindow(Activity activity, List<String> items, OnChoiceListener listener) {
        this(activity, items, null, false, listener);
    }

    public SingleChoiceBottomPopupWindow(Activity activity, List<String> items, String title, boolean showCancel, OnChoiceListener listener) {
        super(activity, R.layout.popup_window_single_choice_bottom);

        this.items.addAll(items);
        this.listener = listener;

        // A null or empty title hides the whole title area.
        if (TextUtils.isEmpty(title)) {
            container_of_title.setVisibility(View.GONE);

        } else {
            container_of_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        recycler_view.setLayoutManager(new LinearLayoutManager(activity));
        recycler_view.setAdapter(new ItemAdapter(this.items));

        // The shorter constructors pass false, so their popups have no cancel row.
        container_cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public SingleChoiceBottomPopupWindow(Activity activity, String[] items, OnChoiceListener listener) {
        this(activity, Arrays.asList(items), listener);
    }

    public SingleChoiceBottomPopupWindow(Activity activity, String[] items, String title, boolean showCancel, OnChoiceListener listener) {
        this(activity, Arrays.asList(items), title, showCancel, listener);
    }

    @OnClick(R.id.btn_cancel)
    public void onClick(View view) {
        // Only the cancel button is bound to this method; the id check leaves other views without
        // effect.
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }
}
