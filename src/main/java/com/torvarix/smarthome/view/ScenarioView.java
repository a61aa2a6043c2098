package com.torvarix.smarthome.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.scene.AddAutomationScenarioActivity;
import com.torvarix.smarthome.activity.scene.AddScenarioActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.config.SceneHelper;
import com.torvarix.smarthome.dialog.SingleChoiceBottomPopupWindow;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;

/**
 * Lists scenes from AppInitializer. Automation mode shows localScenes with enable toggles;
 * otherwise scenes, which run on tap.
 */
public class ScenarioView extends FrameLayout {

    private Activity activity;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.empty_data_view)
    View empty_data_view;

    @BindView(R.id.iv_empty_image)
    ImageView iv_empty_image;

    @BindView(R.id.tv_empty_text)
    TextView tv_empty_text;

    @BindView(R.id.btn_add_scenario)
    TextView btn_add_scenario;

    private SceneAdapter adapter;

    private List<SceneBean> sceneList = new ArrayList<>();

    private boolean automationMode;

    public ScenarioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * automationMode is set before initView, which reads it for the empty-state text and the list
     * source. The XML constructor always leaves it false.
     */
    public ScenarioView(Context context,boolean automationMode) {
        super(context);
        this.automationMode = automationMode;
        if(getLayoutParams()!=null){
            getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
            getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
        }
        initView(context);
    }

    private void initView(Context context  )
    {
        if (context instanceof Activity) {
            activity = (Activity)context;
        }
        // Clears earlier children so a repeat call doesn't stack a second copy of the layout.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.children_of_scenario_view, this, true);
        ButterKnife.bind(this);
        if (automationMode) {
            iv_empty_image.setImageResource(R.mipmap.ic_empty_automation);
            tv_empty_text.setText(R.string.empty_automation);
            btn_add_scenario.setText(R.string.add_automation_scenario);
        }
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this list instance, so loadScenes must refill it in place, not replace
        // it.
        recycler_view.setAdapter(adapter = new SceneAdapter(sceneList));
        loadScenes();
    }

    private void loadScenes() {
        sceneList.clear();
        // The copy holds the same SceneBean objects as the shared list, so edits to an item show
        // in both.
        sceneList.addAll(automationMode ? AppInitializer.localScenes : AppInitializer.scenes);
        adapter.notifyDataSetChanged();
        // The empty view shows only when the chosen list has no scenes.
        empty_data_view.setVisibility(sceneList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        loadScenes();
    }

    @OnClick({R.id.btn_add_scenario})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_scenario:
                if (automationMode) {
                    AddAutomationScenarioActivity.start(getContext());
                } else {
                    AddScenarioActivity.start(getContext());
                }
                break;
        }
    }

    private class SceneAdapter extends BaseHeaderFooterAdapter<SceneBean>
    {

        public SceneAdapter(List<SceneBean> listData) {
            super(listData);
        }

        @Override
        public ItemViewHolder<SceneBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new SceneViewHolder(parent);
        }
    }

    private class SceneViewHolder extends ItemViewHolder<SceneBean> implements View.OnClickListener
    {

        View container;

        HGNetworkImageView cover;

        TextView nameText;

        View moreButton;

        ImageView enabledIcon;

        public SceneViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_scenario);

            container = findView(R.id.container_of_item);
            container.setOnClickListener(this);

            cover = (HGNetworkImageView) findView(R.id.iv_cover);

            nameText = (TextView) findView(R.id.tv_name);

            moreButton = findView(R.id.btn_more);
            moreButton.setOnClickListener(this);

            // "Tap to run" is shown only for ordinary scenes. The enable toggle is shown only in
            // automation mode.
            findView(R.id.label_tap_to_run).setVisibility(automationMode ? GONE : VISIBLE);
            enabledIcon = (ImageView) findView(R.id.iv_enabled);
            enabledIcon.setVisibility(automationMode ? VISIBLE : GONE);
            enabledIcon.setOnClickListener(this);
        }

        /**
         * Updates the UI before the SDK call. On error the matching item in localScenes is set
         * back to !enabled and the list reloads.
         */
        private void setSceneEnabled(final SceneBean scene,final boolean enabled)
        {
            scene.setEnabled(enabled);
            adapter.notifyDataSetChanged();
            // Read before the async call so the callbacks match by this id even if the holder is
            // rebound meanwhile.
            final String sceneId = data.getId();
            HomeSdkFacade.setSceneEnabled(sceneId, enabled, new IResultCallback() {

                @Override
                public void onError(String code, String error) {
                    for (SceneBean item : AppInitializer.localScenes) {
                        if (item.getId().equals(sceneId)) {
                            item.setEnabled(!enabled);
                            loadScenes();
                            break;
                        }
                    }
                    ToastUtils.show(error);
                }

                @Override
                public void onSuccess() {
                    for (SceneBean item : AppInitializer.localScenes) {
                        if (item.getId().equals(sceneId)) {
                            item.setEnabled(enabled);
                            loadScenes();
                            break;
                        }
                    }
                }
            });
        }

        @Override
        protected void onBind() {
            cover.loadUrlWithPlaceholder(data.getBackground(), R.mipmap.ic_tuya_starry);
            nameText.setText(data.getName());

            enabledIcon.setImageResource(data.isEnabled() ? R.mipmap.ic_check_box_home_checked :
                    R.mipmap.ic_check_box_home_unchecked);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_of_item:
                    if (automationMode) {
                        if (activity != null) {
                            // Captured now because the holder may be bound to another item before
                            // a choice is made.
                            final SceneBean scene = data;
                            final String[] items = new String[]
                                    {
                                            ResUtils.getString(data.isEnabled() ? R.string.disable : R.string.enable),
                                            ResUtils.getString(R.string.edit)
                                    };
                            new SingleChoiceBottomPopupWindow(activity, items, new SingleChoiceBottomPopupWindow.OnChoiceListener() {

                                @Override
                                public void onChoiceSelected(int position, String choice) {
                                    // Matches on the visible label, so the three strings must stay
                                    // distinct.
                                    if (choice.equals(ResUtils.getString(R.string.disable))) {
                                        setSceneEnabled(scene,false);
                                    } else if (choice.equals(ResUtils.getString(R.string.enable))) {
                                        setSceneEnabled(scene, true);
                                    } else if (choice.equals(ResUtils.getString(R.string.edit))) {
                                        AddAutomationScenarioActivity.startWithBean(getContext(), scene);
                                    }
                                }
                            }).showAtBottom();
                        }
                    } else {
                        SceneHelper.executeScene(getContext(), data);
                    }
                    break;
                case R.id.btn_more:
                    if (automationMode) {
                        AddAutomationScenarioActivity.startWithBean(getContext(), data);
                    } else {
                        AddScenarioActivity.start(getContext(), data);
                    }
                    break;
                case R.id.iv_enabled:
                    // Flips the current state, e.g. enabled becomes disabled.
                    setSceneEnabled(data, !data.isEnabled());
                    break;
            }
        }

    }

}
