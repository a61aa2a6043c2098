package com.torvarix.smarthome.activity.other;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.api.QaApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceTypeBean;
import com.torvarix.smarthome.bean.QABean;
import com.torvarix.smarthome.bean.QATypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心: the device types, then the problems of the chosen type; a problem opens
 * HelpDetailActivity.
 */
public class HelpCenterActivity1 extends BaseActivity {
    private ListView list_view;
    private final List<DeviceTypeBean> types = new ArrayList<>();
    private final List<QABean> problems = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, HelpCenterActivity1.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.help_center);
        list_view = findView(R.id.list_view);
        list_view.setOnItemClickListener((parent, view, position, id) -> {
            if (problems.isEmpty()) {
                loadProblems(types.get(position).equipmentTypeNo);
            } else {
                HelpDetailActivity.start(current, problems.get(position));
            }
        });
        DeviceApi.getEquipmentTypeListType1(new BaseResponseCallback<BaseResultYLJT<List<DeviceTypeBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<DeviceTypeBean>> result) {
                types.addAll(result.data);
                List<String> names = new ArrayList<>();
                for (DeviceTypeBean type : types) {
                    names.add(type.equipmentTypeName);
                }
                show(names);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void loadProblems(int equipmentTypeNo) {
        QaApi.getEquipmentProblemList(equipmentTypeNo, new BaseResponseCallback<BaseResultYLJT<List<QATypeBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<QATypeBean>> result) {
                List<String> titles = new ArrayList<>();
                for (QATypeBean type : result.data) {
                    for (QABean problem : type.problemList) {
                        problems.add(problem);
                        titles.add(problem.problemTitle);
                    }
                }
                show(titles);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void show(List<String> texts) {
        list_view.setAdapter(new ArrayAdapter<>(current, android.R.layout.simple_list_item_1, texts));
    }
}
