/*
 * Shows a scene's name and a list of its actions for the user to review, and on confirm passes the
 * scene to a listener and closes. onCreate binds the views, then fills a RecyclerView with an
 * adapter over the scene's action list. Its holders render each action by its executor type:
 * device commands, scene triggers, automation enable or disable, and delays. The scene is read in
 * onCreate and onClick, so it must be non-null by the time the dialog is shown.
 */
package com.torvarix.smarthome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Locale;

import org.hg.device.HomeSdkFacade;
import org.hg.device.SceneTaskHelper;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ResUtils;
import org.hg.library.view.HGNetworkImageView;

public class LaunchScenarioDialog extends Dialog {
    /**
     * Unit labels are read from resources when the dialog is constructed and are appended after
     * the numbers in delay descriptions.
     */
    String minuteUnit = ResUtils.getString(R.string.delay_unit_min), secondUnit = ResUtils.getString(R.string.delay_unit_s);

    public interface ScenarioLaunchListener {
        void onLaunch(SceneBean scene);
    }

    private ScenarioLaunchListener listener;
    private SceneBean scene;

    public LaunchScenarioDialog(Context context, SceneBean scene, ScenarioLaunchListener listener) {
        super(context, R.style.dialogStyleTransparent);

        this.scene = scene;
        this.listener = listener;
    }

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        // Dismisses even when no listener is set; the scene is handed over before dismiss().
        if (view.getId() == R.id.btn_confirm) {
            if (listener != null) {
                listener.onLaunch(scene);
            }

            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.dialog_launch_scenario);

        ButterKnife.bind(this);

        tv_name.setText(scene.getName());
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(new ActionAdapter(scene.getActions()));
    }

    private class ActionAdapter extends BaseHeaderFooterAdapter<SceneTask> {
        public ActionAdapter(List<SceneTask> dataList) {
            super(dataList);
        }

        @Override
        public ItemViewHolder<SceneTask> createDataViewHolder(ViewGroup parent, int viewType) {
            return new ActionViewHolder(parent);
        }
    }

    private class ActionViewHolder extends ItemViewHolder<SceneTask> {
        View container;
        HGNetworkImageView icon;
        TextView nameText, descText;
        ImageView checkbox;

        public ActionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_launch_scenario_action);

            container = findView(R.id.container_of_item);
            icon = (HGNetworkImageView) findView(R.id.iv_icon);
            nameText = (TextView) findView(R.id.tv_name);
            descText = (TextView) findView(R.id.tv_desc);
            checkbox = (ImageView) findView(R.id.iv_checkbox);
        }

        @Override
        protected void onBind() {
            // Device and infrared commands return early because their description visibility
            // depends on the formatted data-point text. The scene and delay cases break to the
            // shared line below, which forces the description visible. An unknown executor returns
            // without touching the views, leaving whatever the recycled holder last showed.
            switch (data.getActionExecutor()) {
                case "dpIssue":
                case "irIssue":
                    icon.loadUrl(data.getDevIcon());
                    nameText.setText(data.getEntityName());

                    // An empty data-point string hides the description row, so such an action
                    // shows only its icon and name.
                    String dpString = HomeSdkFacade.toDpString(data.getActionDisplayNew());
                    descText.setText(dpString);
                    descText.setVisibility(TextUtils.isEmpty(dpString) ? View.GONE : View.VISIBLE);

                    return;

                case "ruleTrigger":
                    icon.setImageResource(R.mipmap.ic_scene);
                    nameText.setText(data.getEntityName());
                    descText.setText(R.string.scenario_launch);

                    break;

                case "delay":
                    icon.setImageResource(R.mipmap.ic_delay);

                    nameText.setText(R.string.action_delay);

                    Integer minutes = SceneTaskHelper.getDelayMinutes(data);
                    Integer seconds = SceneTaskHelper.getDelaySeconds(data);

                    // Zero seconds prints minutes only: 5 minutes 0 seconds gives 5 plus the
                    // minute unit, while 1 minute 30 seconds gives 1, the minute unit, 30, then
                    // the second unit.
                    if (seconds == 0) {
                        descText.setText(String.format(Locale.getDefault(), "%d%s", minutes, minuteUnit));

                    } else {
                        descText.setText(String.format(Locale.getDefault(), "%d%s%d%s", minutes, minuteUnit, seconds, secondUnit));
                    }

                    break;

                case "ruleEnable":
                    icon.setImageResource(R.mipmap.ic_scene);
                    nameText.setText(data.getEntityName());
                    descText.setText(R.string.automation_enable);

                    break;

                case "ruleDisable":
                    icon.setImageResource(R.mipmap.ic_scene);
                    nameText.setText(data.getEntityName());
                    descText.setText(R.string.automation_disable);

                    break;

                default:
                    return;
            }

            // Reached only by the cases that break, so a description hidden earlier by a device
            // row is shown again when the holder is reused.
            descText.setVisibility(View.VISIBLE);
        }
    }
}
