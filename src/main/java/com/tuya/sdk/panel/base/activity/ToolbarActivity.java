/*
 * Adds optional toolbar handling to a plain Activity. initToolbar looks up the view once and
 * applies the text colour. The menu, title and back-icon helpers do nothing while mToolBar is
 * null. A TextView with id toolbar_title, when present, is used for the title instead of the
 * Toolbar's own title. Every startActivity call plays a slide-from-right transition.
 */
package com.tuya.sdk.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.R;

public class ToolbarActivity extends Activity {
    protected Toolbar mToolBar;
    public static final int TOOLBAR_TEXT_COLOR = 0xff303030;//化成十六进制 #303030
    /**
     * Used only to pick the back icon: WHITE selects back_white, and after initToolbar sets
     * 0xff303030 the plain back icon is used.
     */
    protected int mTitleBarColor = Color.WHITE;

    protected void initToolbar() {
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
            if (mToolBar != null) {
                setToolBarColor(TOOLBAR_TEXT_COLOR);
            }
        }
    }

    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(Color.WHITE == mTitleBarColor ? R.drawable.back_white : R.drawable.back, null);
    }

    protected void setDisplayHomeAsUpEnabled(int res, View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(res);
            mToolBar.setNavigationOnClickListener(
                    listener == null ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    } : listener);
        }
    }

    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(Color.WHITE == mTitleBarColor ? R.drawable.back_white : R.drawable.back, listener);
    }

    protected void setMenu(int redId, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            mToolBar.inflateMenu(redId);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    protected void setTitle(String title) {
        if (mToolBar != null) {
            TextView title_tv = (TextView) (mToolBar.findViewById(R.id.toolbar_title));
            if (title_tv != null) {
                title_tv.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    /**
     * mToolBar must already be set; initToolbar calls this only after a non-null lookup.
     */
    public void setToolBarColor(int titleBarColor) {
        mTitleBarColor = titleBarColor;
        TextView title_tv = (TextView) (mToolBar.findViewById(R.id.toolbar_title));
        if (title_tv != null) {
            title_tv.setTextColor(mTitleBarColor);
        } else {
            mToolBar.setTitleTextColor(titleBarColor);
        }
    }

    @Override
    public void startActivity(Intent i) {
        super.startActivity(i);
        // Runs after every start, so each launched screen slides in from the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
