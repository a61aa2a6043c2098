/*
 * Lists scene conditions as rows that show an icon, a name and a description chosen by the
 * condition's entity type. Taps on the row or its delete button go to itemListener.onItemClick,
 * and long presses go to onItemBind, each with the holder, view, position and condition.
 */
package com.torvarix.smarthome.scene;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.config.SceneHelper;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.security.InvalidParameterException;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.view.HGNetworkImageView;

public class SceneConditionAdapter extends BaseHeaderFooterAdapter<SceneCondition> {
    /**
     * May be null; the click handlers then ignore events.
     */
    private BaseHeaderFooterAdapter.ItemEventListener<SceneCondition> itemListener;

    public SceneConditionAdapter(List<SceneCondition> list, BaseHeaderFooterAdapter.ItemEventListener<SceneCondition> itemListener) {
        super(list);
        this.itemListener = itemListener;
    }

    @Override
    public ItemViewHolder<SceneCondition> createDataViewHolder(ViewGroup parent, int dataType) {
        return new SceneConditionViewHolder(parent);
    }

    private class SceneConditionViewHolder extends ItemViewHolder<SceneCondition> implements View.OnClickListener, View.OnLongClickListener {
        View containerView;
        HGNetworkImageView iconView;
        TextView nameView;
        TextView descView;
        View deleteView;

        public SceneConditionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_scenario_condition);
            containerView = findView(R.id.container_of_item);
            iconView = findView(R.id.iv_icon);
            nameView = findView(R.id.tv_name);
            descView = findView(R.id.tv_desc);
            deleteView = findView(R.id.btn_delete);

            // The row and the delete button share one onClick, so the listener tells them apart by
            // the view it receives.
            containerView.setOnClickListener(this);
            containerView.setOnLongClickListener(this);
            deleteView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // Type 1 loads the icon from a URL, type 6 uses the schedule icon and texts built by
            // SceneHelper, and any other type except 3 leaves the views as they were.
            switch (data.getEntityType()) {
                case 1:
                    iconView.loadUrl(data.getIconUrl());
                    nameView.setText(data.getEntityName());
                    descView.setText(data.getExprDisplay());
                    break;
                case 3:
                    // Binding a type 3 condition throws, so such conditions must not reach this
                    // list.
                    throw new InvalidParameterException();
                case 6:
                    iconView.setImageResource(R.mipmap.ic_schedule);
                    nameView.setText(SceneHelper.describeScheduleCondition(data));
                    descView.setText(SceneHelper.describeRepeatCondition(data));
                    break;
            }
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
            // Returning true consumes the long press, so no click is reported after it.
            return true;
        }
    }
}
