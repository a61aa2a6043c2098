/*
 * Gives fragments a shared title bar and one reusable loading dialog. During the beforeInitViews
 * hook it looks up the title_bar view under rootView and routes its left and right button clicks
 * to onLeftButtonClick and onRightButtonClick, which subclasses override and which do nothing by
 * default. The title and icon setters work only if that lookup found the bar. The loading dialog
 * is created on the first showLoading and kept for later calls.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.dialog.LoadingDialog;
import com.torvarix.smarthome.view.TitleBar;

import org.hg.library.base.BaseFragment;

public abstract class BaseTitleFragment extends BaseFragment {
    private TitleBar titleBar;
    private LoadingDialog loadingDialog;

    @Override
    protected void beforeInitViews() {
        super.beforeInitViews();
        initTitleBar();
    }

    private void initTitleBar() {
        // If rootView is null or holds no title_bar view, titleBar stays null and every setter
        // below quietly does nothing.
        if (this.rootView != null) {
            this.titleBar = (TitleBar)this.rootView.findViewById(R.id.title_bar);
            if (this.titleBar != null) {
                this.titleBar.setLeftButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseTitleFragment.this.onLeftButtonClick();
                    }
                });
                this.titleBar.setRightButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseTitleFragment.this.onRightButtonClick();
                    }
                });
            }
        }
    }

    protected void setRightIconRes(int resId) {
        if (this.titleBar != null) {
            this.titleBar.setRightButtonImage(resId);
        }
    }

    public void setTitleText(CharSequence title) {
        if (this.titleBar != null) {
            this.titleBar.setTitle(title);
        }
    }

    public void setTitleRes(int resId) {
        if (this.titleBar != null) {
            this.titleBar.setTitle(resId);
        }
    }

    protected void onRightButtonClick() {
    }

    protected void onLeftButtonClick() {
    }

    public void showLoading() {
        // Built once and then reused; touches outside it do not dismiss it, so it stays up until
        // hideLoading runs.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.activity);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!this.loadingDialog.isShowing()) {
            // Skipped once the fragment reports itself destroyed, so no dialog opens for a
            // fragment that has gone.
            if (!isDestroyed()) {
                this.loadingDialog.show();
            }
        }

    }

    public void hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            // Any exception from dismiss is swallowed, so hiding never throws to the caller.
            try {
                this.loadingDialog.dismiss();
            } catch (Exception e) {
                // ignored
            }

        }
    }
}
