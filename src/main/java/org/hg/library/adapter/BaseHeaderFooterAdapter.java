/*
 * A RecyclerView adapter that lays out visible headers, then data items, then visible footers in
 * one run of positions. Headers and footers get negative view types from a shared counter, and
 * onCreateViewHolder maps each type back to its single prebuilt holder. Data rows use non-negative
 * types, and their holders come from createDataViewHolder. Every add or visibility change rebuilds
 * the visible lists and calls notifyDataSetChanged.
 */
package org.hg.library.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * 可添加header和footer的Adapter
 */

public abstract class BaseHeaderFooterAdapter<T> extends RecyclerView.Adapter {

    /**
     * headers and footers keep every item in the order it was added; the visible lists are rebuilt
     * from them in that same order, keeping only the enabled ones.
     */
    private List<HeaderFooterItem> headers = new ArrayList<>(); //所有的header holders
    private List<HeaderFooterItem> visibleHeaders = new ArrayList<>(); //显示中的header holders
    private List<HeaderFooterItem> footers = new ArrayList<>(); //所有的footer holders
    private List<HeaderFooterItem> visibleFooters = new ArrayList<>(); //显示中的footer holders
    private int itemCount;

    /**
     * The caller's list is kept by reference and may be null, which counts as zero data items.
     */
    protected List<T> items;

    /**
     * Lets onCreateViewHolder turn a negative view type back into its header or footer.
     */
    private SparseArray<HeaderFooterItem> viewTypeMap = new SparseArray<>(); //保存view type 到 holder 的映射

    /**
     * Starts at -1 and goes down by one on each header or footer add, e.g. header -1, then footer
     * -2, then header -3. The types never clash with each other or with the non-negative data
     * types.
     */
    private int nextHeaderViewType = -1;

    @SuppressWarnings("WeakerAccess")
    public BaseHeaderFooterAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * The default is the superclass's type, 0. Subclasses may return other non-negative types;
     * position here is a data index, not an adapter position.
     */
    public int getDataItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * onItemBind is an optional no-op hook, while onItemClick must be implemented.
     */
    @SuppressWarnings("unused")
    public abstract static class ItemEventListener<T>{
        // 绘制时回调 （做一些数据绑定以外的工作）
        public void onItemBind(RecyclerView.ViewHolder holder, View itemView, int position, T model) {
        }

        // 点击事件
        public abstract void onItemClick(RecyclerView.ViewHolder holder, View itemView, int position, T model);
    }


    public void addHeader(View headerView) {
        addHeaderHolder(new SimpleViewHolder(headerView));
    }

    public void addHeaderHolder(SimpleViewHolder headerHolder){
        // The holder itself is returned for its view type, so each header view exists once and
        // must not be added twice.
        HeaderFooterItem headerFooterItem = new HeaderFooterItem(headerHolder, nextHeaderViewType--);
        viewTypeMap.put(headerFooterItem.viewType, headerFooterItem);
        headers.add(headerFooterItem);
        visibleHeaders.add(headerFooterItem);
        notifyDataSetChanged();
    }

    /**
     * Holders are matched by identity and visibleHeaders is rebuilt from headers, so the order
     * stays the add order whatever order the toggles come in. An unknown holder changes no flags.
     */
    public void setHeaderVisible(SimpleViewHolder headerHolder, boolean visible) {
        visibleHeaders.clear();
        for (HeaderFooterItem headerFooterItem : headers) {
            if (headerFooterItem.holder == headerHolder) {
                headerFooterItem.enabled = visible;
            }
            if (headerFooterItem.enabled) {
                visibleHeaders.add(headerFooterItem);
            }
        }
        notifyDataSetChanged();
    }

    public final int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for a null list or an index outside 0..size-1.
     */
    public final T getDataItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return items.get(position);
    }

    public void addFooter(View footerView) {
        addFooterHolder(new SimpleViewHolder(footerView));
    }

    public void addFooterHolder(SimpleViewHolder footerHolder) {
        HeaderFooterItem footerFooterItem = new HeaderFooterItem(footerHolder, nextHeaderViewType--);
        viewTypeMap.put(footerFooterItem.viewType, footerFooterItem);
        footers.add(footerFooterItem);
        visibleFooters.add(footerFooterItem);
        notifyDataSetChanged();
    }

    public void setFooterVisible(SimpleViewHolder footerHolder, boolean visible) {
        visibleFooters.clear();
        for (HeaderFooterItem footerFooterItem : footers) {
            if (footerFooterItem.holder == footerHolder) {
                footerFooterItem.enabled = visible;
            }
            if (footerFooterItem.enabled) {
                visibleFooters.add(footerFooterItem);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public final int getItemCount() {
        // For example, 2 visible headers, 5 items and 1 visible footer give 8.
        itemCount = visibleHeaders.size() + (items == null ? 0 : items.size()) + visibleFooters.size();
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        //如果是header
        if (position < visibleHeaders.size()) {
            return visibleHeaders.get(position).viewType;
        }

        //如果是content
        if (position - visibleHeaders.size() < getDataCount()) {
            // The data index is the position minus the header count. With 2 headers and 5 items,
            // position 3 is data index 1 and position 7 is footer index 0.
            int viewType = getDataItemViewType(position - visibleHeaders.size());
            // Negative types are reserved for headers and footers, so a data type below 0 is
            // rejected.
            if (viewType < 0) throw new InvalidParameterException("ViewType can not be : " + viewType);
            return viewType;
        }

        //如果是footer
        if (position - visibleHeaders.size() - getDataCount() < visibleFooters.size()) {
            // Reached for positions from headers plus data up to the total count; any later
            // position falls through to the exception.
            return visibleFooters.get(position - visibleHeaders.size() - getDataCount()).viewType;
        }

        throw new InvalidParameterException("position:" + position + " headerSize:" + visibleHeaders.size() + " itemSize:" + getDataCount() + " footerSize:" + visibleFooters.size());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and footers only get onBind. Data holders get the data index, the item and the
        // data count, so headers are not counted.
        if (holder instanceof SimpleViewHolder) {
            SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
            simpleViewHolder.onBind();

        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder<T> itemHolder = (ItemViewHolder) holder;
            int itemPosition = position - visibleHeaders.size();
            itemHolder.bind(itemPosition, getDataItem(itemPosition), getDataCount());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A negative type returns the existing holder instead of creating a view, so each header
        // and footer has exactly one holder.
        if (viewType < 0) {
            HeaderFooterItem headerFooterItem = viewTypeMap.get(viewType);
            if (headerFooterItem == null) throw new InvalidParameterException("onCreateViewHolder Wrong ViewType:" + viewType);
            return headerFooterItem.holder;
        } else {
            return createDataViewHolder(parent, viewType);
        }
    }
    
    public abstract ItemViewHolder<T> createDataViewHolder(ViewGroup parent, int viewType);

    private class HeaderFooterItem {
        private SimpleViewHolder holder;
        private int viewType;
        /**
         * Starts true, so new items are shown until set*Visible turns them off.
         */
        private boolean enabled = true; //Header的显示标志位 不显示时会把这个Header从显示列表移除

        @SuppressWarnings("SameParameterValue")
        public HeaderFooterItem(SimpleViewHolder holder, int viewType) {
            this.holder = holder;
            this.viewType = viewType;
        }
    }

}
