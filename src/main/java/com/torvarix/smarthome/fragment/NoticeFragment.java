package com.torvarix.smarthome.fragment;

import android.view.View;
import android.widget.TextView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.view.TitleBar;

/**
 * The notices page of NoticeActivity: its title bar and NoticeOfSystemFragment below it. The
 * right button switches the list's edit mode, in which "select all" follows the list's checks.
 */
public class NoticeFragment extends BaseTitleFragment {
    private NoticeOfSystemFragment systemFragment;
    private TitleBar titleBar;
    private TextView btn_select_all;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void initViews() {
        // Its own id: BaseActivity would take over a bar named title_bar as the activity's own.
        titleBar = rootView.findViewById(R.id.title_bar_of_notice);
        titleBar.setTitle(R.string.notice);
        titleBar.setLeftButtonImage(R.mipmap.ic_back_16dp);
        titleBar.setLeftButtonOnClickListener(v -> activity.finish());
        titleBar.setRightButtonOnClickListener(v -> onRightButtonClick());
        titleBar.setRightButtonText(R.string.edit);
        btn_select_all = rootView.findViewById(R.id.btn_select_all);
        btn_select_all.setOnClickListener(v -> {
            systemFragment.setAllChecked(!systemFragment.allChecked);
            updateSelectAllButton();
        });
        systemFragment = NoticeOfSystemFragment.newInstance(this);
        getChildFragmentManager().beginTransaction().replace(R.id.container_of_fragment, systemFragment).commit();
        updateSelectAllButton();
    }

    @Override
    protected void onRightButtonClick() {
        systemFragment.setEditMode(!systemFragment.editMode);
        titleBar.setRightButtonText(systemFragment.editMode ? R.string.cancel : R.string.edit);
        updateSelectAllButton();
    }

    /** Shows "select all" in edit mode, worded after whether every notice is checked. */
    public void updateSelectAllButton() {
        btn_select_all.setVisibility(systemFragment.editMode ? View.VISIBLE : View.GONE);
        btn_select_all.setText(systemFragment.allChecked ? R.string.deselect_all : R.string.select_all);
    }
}
