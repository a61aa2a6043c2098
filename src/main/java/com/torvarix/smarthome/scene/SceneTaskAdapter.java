/*
 * Lists scene tasks as rows with an icon, a name and a description. Binding first maps the task's
 * executor string to a type code, then a second switch fills the views for that code: delays, rule
 * enable, disable and trigger actions, and device issue actions each get their own icon and text.
 * Row taps, delete-button taps and long presses go to itemListener in the same way for every row.
 */
package com.torvarix.smarthome.scene;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarix.smarthome.R;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Locale;

import org.hg.device.HomeSdkFacade;
import org.hg.device.SceneTaskHelper;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ResUtils;
import org.hg.library.view.HGNetworkImageView;

public class SceneTaskAdapter extends BaseHeaderFooterAdapter<SceneTask> {
    /**
     * May be null, in which case taps and long presses are ignored.
     */
    private BaseHeaderFooterAdapter.ItemEventListener<SceneTask> itemListener;
    /**
     * Both unit strings are read once when the adapter is built and reused for every delay row.
     */
    String minuteUnit = ResUtils.getString(R.string.delay_unit_min);
    String secondUnit = ResUtils.getString(R.string.delay_unit_s);

    public SceneTaskAdapter(List<SceneTask> list, BaseHeaderFooterAdapter.ItemEventListener<SceneTask> itemListener) {
        super(list);
        this.itemListener = itemListener;
    }

    @Override
    public ItemViewHolder<SceneTask> createDataViewHolder(ViewGroup parent, int dataType) {
        return new SceneTaskViewHolder(parent);
    }

    private class SceneTaskViewHolder extends ItemViewHolder<SceneTask> implements View.OnClickListener, View.OnLongClickListener {
        View containerView;
        HGNetworkImageView iconView;
        TextView nameView;
        TextView descView;
        View deleteView;

        public SceneTaskViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_scenario_action);
            containerView = findView(R.id.container_of_item);
            iconView = findView(R.id.iv_icon);
            nameView = findView(R.id.tv_name);
            descView = findView(R.id.tv_desc);
            deleteView = findView(R.id.btn_delete);

            containerView.setOnClickListener(this);
            containerView.setOnLongClickListener(this);
            // The delete button and the row share onClick; the listener receives the tapped view
            // to tell them apart.
            deleteView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // Stays -1 for any executor not listed, and that code hits the default branch, which
            // returns without touching the views.
            int type = -1;
            switch (data.getActionExecutor()) {
                case "delay":
                    type = 5;
                    break;
                case "ruleEnable":
                    type = 0;
                    break;
                case "ruleDisable":
                    type = 1;
                    break;
                case "ruleTrigger":
                    type = 2;
                    break;
                case "dpIssue":
                    type = 3;
                    break;
                case "irIssue":
                    type = 4;
                    break;
            }

            switch (type) {
                case 5:
                    iconView.setImageResource(R.mipmap.ic_delay);
                    nameView.setText(R.string.action_delay);
                    Integer minute = SceneTaskHelper.getDelayMinutes(data);
                    Integer second = SceneTaskHelper.getDelaySeconds(data);
                    // Seconds are shown only when non-zero: 2 minutes and 0 seconds gives 2
                    // followed by minuteUnit, while 1 minute and 30 seconds gives 1, minuteUnit,
                    // 30, secondUnit.
                    if (second == 0) {
                        descView.setText(String.format(Locale.getDefault(), "%d%s", minute, minuteUnit));
                    } else {
                        descView.setText(String.format(Locale.getDefault(), "%d%s%d%s", minute, minuteUnit, second, secondUnit));
                    }
                    break;
                case 0:
                    iconView.setImageResource(R.mipmap.ic_scene);
                    nameView.setText(data.getEntityName());
                    descView.setText(R.string.automation_enable);
                    break;
                case 1:
                    iconView.setImageResource(R.mipmap.ic_scene);
                    nameView.setText(data.getEntityName());
                    descView.setText(R.string.automation_disable);
                    break;
                case 2:
                    iconView.setImageResource(R.mipmap.ic_scene);
                    nameView.setText(data.getEntityName());
                    descView.setText(R.string.scenario_launch);
                    break;
                case 3:
                // Codes 3 and 4 share this branch and return early because they set the
                // description's visibility themselves.
                case 4:
                    iconView.loadUrl(data.getDevIcon());
                    nameView.setText(data.getEntityName());
                    String desc = HomeSdkFacade.toDpString(data.getActionDisplayNew());
                    descView.setText(desc);
                    // The description is hidden when the display string is null or empty.
                    descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
                    return;
                default:
                    return;
            }

            // Codes 5, 0, 1 and 2 show the description again because the device branch may have
            // hidden it on a reused holder.
            descView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemClick(this, v, position, data);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemListener != null) {
                itemListener.onItemBind(this, v, position, data);
            }
            // Returning true consumes the long press so no click follows.
            return true;
        }
    }
}
