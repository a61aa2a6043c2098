/*
 * A holder for fixed views such as headers and footers. It wraps a given view or inflates a layout
 * into parent without attaching it, finds child views with an unchecked cast, and has an empty
 * onBind that BaseHeaderFooterAdapter calls on each bind.
 */
package org.hg.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    public SimpleViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    protected void onBind() {
    }
}
