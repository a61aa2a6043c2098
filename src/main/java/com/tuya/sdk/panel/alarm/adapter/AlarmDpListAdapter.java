/*
 * Shows a list of AlarmDpBean entries, each row giving the bean's name and its currently selected
 * range value. Tapping a row opens a single-choice dialog over that bean's range values.
 * Confirming a choice writes the chosen index back into the bean and into the tapped row's content
 * text. Every holder receives the one shared click listener, which gets the row view and adapter
 * position. Binding and the dialog share bean state: getRealSelected is always read as an index
 * into getRangeValues.
 */
package com.tuya.sdk.panel.alarm.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.sdk.panel.alarm.recyclerView.BaseArrayAdapter;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemClickListener;
import com.tuya.sdk.panel.common.utils.DialogUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.List;

public class AlarmDpListAdapter extends BaseArrayAdapter<AlarmDpBean, AlarmDpListViewHolder> {
    public AlarmDpListAdapter(Context context, int resource, List<AlarmDpBean> data) {
        super(context, resource, data);
    }

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // getAdapterPosition reports -1 (RecyclerView.NO_POSITION) when the holder has no
            // current position, so returning here avoids mData.get(-1).
            if (position < 0) {
                return;
            }
            final AlarmDpBean alarmDpBean = mData.get(position);
            DialogUtil.singleChoiceDialog(mContext, alarmDpBean.getDpName(), alarmDpBean.getRangeValues().toArray(new String[0]), alarmDpBean.getRealSelected(), new DialogUtil.SingleChoiceDialogInterface() {


                @Override
                public void onNegative(DialogInterface dialogInterface) {

                }

                @Override
                public void onPositive(DialogInterface dialogInterface, int i) {
                    // The view passed in is the tapped row itself, so its text updates at once;
                    // setting the bean afterwards keeps later rebinds showing the same choice.
                    TextView contentTv = view.findViewById(R.id.setting_item_content);
                    contentTv.setText(alarmDpBean.getRangeValues().get(i));
                    alarmDpBean.setRealSelected(i);
                }
            });
        }
    };

    @Override
    public void onBindViewHolder(AlarmDpListViewHolder holder, int position) {
        AlarmDpBean bean = mData.get(position);
        holder.getSettingTitle().setText(bean.getDpName());
        // getRealSelected must be a valid index into the range values, or get throws; for example,
        // 2 with three values shows the third.
        holder.getSettingContent().setText(bean.getRangeValues().get(bean.getRealSelected()));
    }

    @Override
    public AlarmDpListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(mResource, null);
        AlarmDpListViewHolder vh = new AlarmDpListViewHolder(v, mOnItemClickListener);
        return vh;
    }
}
