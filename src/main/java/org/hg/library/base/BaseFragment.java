package org.hg.library.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.hg.library.event.Event;
import org.hg.library.event.EventBus;
import org.hg.library.event.EventListener;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds its views, runs beforeInitViews()
 * and initViews(), reports onVisibilityChanged when the page shows or hides, and calls
 * onFirstVisible() the first time it shows while firstLoad is set (tryLoadData).
 */
public abstract class BaseFragment extends Fragment implements EventListener {
    protected Activity activity;
    protected View rootView;
    protected boolean firstLoad = true;
    private boolean visible;
    private boolean destroyed;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void beforeInitViews() {
    }

    protected void initViews() {
    }

    protected void onFirstVisible() {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        EventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        beforeInitViews();
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    private void updateVisibility() {
        boolean now = rootView != null && isResumed() && getUserVisibleHint() && !isHidden();
        if (now != visible) {
            visible = now;
            onVisibilityChanged(now);
            tryLoadData();
        }
    }

    /** Runs onFirstVisible() if the page shows and firstLoad is set, clearing firstLoad. */
    protected void tryLoadData() {
        if (visible && firstLoad) {
            firstLoad = false;
            onFirstVisible();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public int getColor(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    @Override
    public void onEvent(Event event) {
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
        visible = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        EventBus.unregister(this);
        super.onDestroy();
    }
}
