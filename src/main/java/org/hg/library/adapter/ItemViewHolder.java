/*
 * A base holder for data rows. It inflates layoutId into parent without attaching it, keeps the
 * parent's context, and bind stores the position, item and count before calling the subclass's
 * onBind to fill the views.
 */
package org.hg.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"unused"})
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public T data;
    public int position;
    public int itemCount;
    private Context context;

    public ItemViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        context = parent.getContext();
    }

    // An unchecked cast: asking for the wrong view type fails with ClassCastException where the
    // result is used.
    public <T2 extends View> T2 findView(int id) {
        return (T2) itemView.findViewById(id);
    }

    protected abstract void onBind();

    protected void bindClick(int id, View.OnClickListener clickListener) {
        bindViewClick(findView(id), clickListener);
    }

    public void bind(int position, T data, int itemCount) {
        this.position = position;
        this.data = data;
        this.itemCount = itemCount;
        onBind();
    }

    protected void bindViewClick(View view, View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
        // The tag is set to this holder, so one shared listener can get data and position from
        // v.getTag().
        view.setTag(this);
    }


    protected Context getContext2() {
        return context;
    }

    protected boolean isLastItem() {
        // position and itemCount are the data index and data count from BaseHeaderFooterAdapter,
        // so headers and footers never make a row first or last.
        return position == itemCount - 1;
    }

    protected boolean isFirstItem() {
        return position == 0;
    }


}
