/*
 * Helpers for sizing views in pixels, measuring list and grid contents, adding input filters, and
 * running code on the main thread through one shared Handler on the main Looper. dp conversion
 * caches the screen density from the first context it sees, and the size setters reset layout
 * params only when the value changes.
 */
package org.hg.library.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ViewUtils {

    /**
     * -1 marks the density as not yet read; once the first dp2px call sets it, it never changes.
     */
    private static float density = -1;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when
     * none exists, which gives a height of 0.
     */
    public static int getStatusBarHeight(Context ctx) {
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context ctx, float dp) {
        if (density == -1) {
            density = ctx.getResources().getDisplayMetrics().density;
        }
        // The cast truncates: density 2.75 and 10 dp give 27.5, which is returned as 27.
        return (int) (density * dp);
    }


    public static void smoothScrollToPosition(Context ctx, LinearLayoutManager layoutManager, int i) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(ctx) {
            @Override
            protected int getVerticalSnapPreference() {
                // snap to start
                return -1;
            }
        };
        smoothScroller.setTargetPosition(i);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    public static void setHeightToStatusBar(View view) {
        // Before KitKat the view is collapsed to height 0.
        int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                getStatusBarHeight(view.getContext()) : 0;
        setHeight(view, statusBarHeight);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Setting unchanged params would still request a new layout, so an equal height returns
        // early; the view must already have layout params.
        if (p.height == height) {
            return;
        }
        p.height = height;
        view.setLayoutParams(p);
    }

    public static void setBackgroundColorAlpha(View view, int colorId, float alpha) {
        Context ctx = view.getContext();
        int color = ContextCompat.getColor(ctx, colorId);
        // alpha runs from 0 to 1 and replaces the resource color's own alpha, e.g. 0.5 gives 127.
        int alphaByte = (int) (255 * alpha);
        view.setBackgroundColor(Color.argb(alphaByte, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public static void addFilter(EditText edit, InputFilter filter) {
        InputFilter[] srcFilters = edit.getFilters();
        InputFilter[] allFilters;
        // Existing filters keep their order and the new one goes last, e.g. two filters become
        // three with the new one at index 2.
        if (srcFilters!=null && srcFilters.length!=0) {
            allFilters = new InputFilter[srcFilters.length+1];
            for (int i = 0; i < allFilters.length; i++) {
                if (i < allFilters.length-1) {
                    allFilters[i] = srcFilters[i];
                } else {
                    allFilters[i] = filter;
                }
            }
        } else {
            allFilters = new InputFilter[]{filter};
        }
        edit.setFilters(allFilters);
    }

    public static void setGridViewHeight(GridView gridView, int numColumns) {
        if (gridView == null) {
            return;
        }

        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        // Stepping by numColumns measures the first item of each row as that row's height, e.g. 7
        // items in 3 columns measure items 0, 3 and 6.
        for (int i = 0; i < adapter.getCount(); i += numColumns) {
            View listItem = adapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item takes its natural size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        // The cast needs the grid's parent to supply margin-capable params; the margins are a
        // fixed 10 px on each side.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 10, 10, 10);
        gridView.setLayoutParams(params);
    }

    public static void setListViewHeight(ListView listView) {
        if (listView == null) {
            return;
        }

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // Dividers sit only between items, e.g. 4 items with 2 px dividers add 6 px; an empty
        // adapter gives height 0.
        params.height = totalHeight + dividerHeight * Math.max(0, adapter.getCount() - 1);

        listView.setLayoutParams(params);
    }

    /**
     * On the main thread the runnable runs at once, before this returns; post always queues it,
     * even on the main thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        int height = view.getHeight();
        // Falls back from the laid-out height to the measured one, then measures with UNSPECIFIED
        // specs when both are 0.
        if (height == 0) {
            height = view.getMeasuredHeight();
        }
        if (height == 0) {
            view.measure(0, 0);
            height = view.getMeasuredHeight();
        }
        return height;
    }

    public static void setHeightDp(View view, int heightDp) {
        setHeight(view, dp2px(view.getContext(), heightDp));
    }

    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        if (width == 0) {
            width = view.getMeasuredWidth();
        }
        // Follows the same fallback as getViewHeight, but the last step returns the width together
        // with its measured-state bits.
        if (width == 0) {
            view.measure(0, 0);
            width = view.getMeasuredWidthAndState();
        }
        return width;
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.width == width) {
            return;
        }
        lp.width = width;
        view.setLayoutParams(lp);
    }

    public static void setWidthDp(View view, int widthDp) {
        setWidth(view, dp2px(view.getContext(), widthDp));
    }
}
