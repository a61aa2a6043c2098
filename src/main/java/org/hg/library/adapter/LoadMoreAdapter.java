/*
 * A BaseHeaderFooterAdapter that adds one paging footer when it is built. The footer shows while
 * hasMore or showFooter is true. When bound with hasMore, it shows the load-more area and, with
 * autoLoad, sets loading and calls onLoadMore; without autoLoad a tap does the same. Callers
 * report results with setLoadMoreState, or with setHasMore plus stopLoading, which clear loading
 * so the next bind or tap can fire again.
 */
package org.hg.library.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.hg.library.R;

/**
 * 加载更多的适配器
 *
 * <pre>
 *   1. 创建Adapter，实现 onLoadMore
 *      LoadMoreAdapter<T> loadMoreAdapter = new LoadMoreAdapter<T>(listView, items, true) {
 *          onLoadMore(){}
 *      }
 *
 *   2. 继承 ItemViewHolder，实现数据绑定
 *
 *   3. 在新数据加上之后，通知Adapter更新。
 *      loadMoreAdapter.setHasMore(true);
 *      loadMoreAdapter.stopLoading()
 * </pre>
 */

@SuppressWarnings("unused")
public abstract class LoadMoreAdapter<T> extends BaseHeaderFooterAdapter<T> {
    /**
     * Keeps onLoadMore from being called again while a load is pending. It is set by footer bind,
     * click or startLoading, and cleared only by stopLoading or setLoadMoreState.
     */
    private boolean loading = false;    // 正在加载
    private boolean hasMore = false;    // 是否有更多的加载
    private boolean autoLoad = false;   // 是否自动加载更多

    private boolean showFooter = false;    //  显示Footer

    /**
     * Read only when the footer is inflated in the constructor, where the parent is still held by
     * the argument.
     */
    private WeakReference<ViewGroup> containerRef;

    private LoadMoreViewHolder footerHolder;

    public LoadMoreAdapter(ViewGroup parent, List<T> items, boolean autoLoad) {
        super(items);
        containerRef = new WeakReference<>(parent);

        setAutoLoadMore(autoLoad);

        // Must come after containerRef is set, since the holder inflates into that parent.
        footerHolder = new LoadMoreViewHolder();
        addFooterHolder(footerHolder);
        // Both flags are false at this point, so the footer starts hidden.
        setFooterVisible(footerHolder, hasMore || showFooter);
    }

    // 回调需要加载更多数据了
    public abstract void onLoadMore();

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoad  = autoLoadMore;
    }

    /**
     * 设置
     *      是否还有更多数据
     *      是否显示 Footer
     *
     * <pre>
     *     Footer的显示 可以这里控制
     *     也可以独立调用 setHasMore 和 setShowFooter
     * </pre>
     *
     * @param hasMore
     * @param showFooter
     */
    public void setLoadMoreState(boolean hasMore, boolean showFooter) {
        // Clears loading without touching the progress views directly; they refresh when the
        // footer is rebound after notifyDataSetChanged.
        this.loading = false;
        this.hasMore = hasMore;
        this.showFooter = showFooter;
        setFooterVisible(footerHolder, this.hasMore || this.showFooter);
    }

    /**
     * 设置是否还有更多数据
     * @param hasMore
     */
    public void setHasMore(boolean hasMore) {
        // Leaves loading as it is, so a pending load stays blocked until stopLoading is called.
        this.hasMore = hasMore;
        setFooterVisible(footerHolder, this.hasMore || this.showFooter);
    }

    /**
     * 开始读取，会显示进度条。会设置loading状态
     */
    public void startLoading() {
        this.loading = true;
        if (footerHolder != null) {
            footerHolder.updateViews();
        }
    }

    /**
     * 设置显示footer,不设置时，没有更多数据会不显示Footer
     *
     * @param showFooter
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        setFooterVisible(footerHolder, this.hasMore || this.showFooter);
    }

    /**
     * 停止加载，会停止进度条。会设置loading状态
     */
    public void stopLoading() {
        this.loading = false;
        if (footerHolder != null) {
            footerHolder.updateViews();
        }
    }

    private class LoadMoreViewHolder extends SimpleViewHolder implements View.OnClickListener{
        private View loadMoreContainer, progressBar, noMoreContainer;
        private TextView loadMoreText;

        public LoadMoreViewHolder() {
            // The layout must hold container_load_more, progress_bar, tv_load_more and
            // container_no_more.
            super(containerRef.get(), R.layout.layout_load_more);
            loadMoreContainer = findView(R.id.container_load_more);
            progressBar = findView(R.id.progress_bar);
            loadMoreText = findView(R.id.tv_load_more);
            noMoreContainer = findView(R.id.container_no_more);
            loadMoreContainer.setOnClickListener(this);
        }

        private void updateViews() {
            // While loading, the progress bar replaces the load-more text.
            if (loading) {
                loadMoreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                loadMoreText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBind() {
            if (hasMore) {
                loadMoreContainer.setVisibility(View.VISIBLE);
                noMoreContainer.setVisibility(View.GONE);
                // Runs each time the footer is bound with hasMore, e.g. when it scrolls into view.
                // loading is set before onLoadMore so a rebind during the callback does not fire
                // it twice.
                if (autoLoad && !loading) {
                    loading = true;
                    onLoadMore();
                }
                updateViews();
            } else {
                // With no more data, the footer shows only the no-more area; it is visible then
                // only because showFooter is true.
                loadMoreContainer.setVisibility(View.GONE);
                noMoreContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when there is no more data or a load is already pending.
            if (!hasMore) return;
            if (loading) return;
            loading = true;
            onLoadMore();
            updateViews();
        }

    }

}
