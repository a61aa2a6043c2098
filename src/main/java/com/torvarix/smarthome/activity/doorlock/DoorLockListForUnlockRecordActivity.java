/*
 * Shows unlock records for door locks on two pages: one for the user's own lock and one for locks
 * shared with the user. start passes both inputs as JSON text. initViews parses them back and
 * gives the device bean to the first page alone and the auth list to the second alone, with null
 * in the other argument each time.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.fragment.doorlock.DoorLockListForUnLockRecordFragment;
import com.torvarix.smarthome.scene.TitleNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.hg.library.adapter.FragmentListAdapter;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ResUtils;

/**
 * 门锁选择，开锁记录
 */
public class DoorLockListForUnlockRecordActivity extends BaseActivity {
    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    private DeviceListBean deviceBean;
    private List<DeviceAuthBean> authBeans;


    public static void start(Context context, DeviceListBean deviceBean, List<DeviceAuthBean> authBeans) {
        Intent intent = new Intent(context, DoorLockListForUnlockRecordActivity.class);
        // A null device, or a null or empty list, is left out of the intent. initViews then falls
        // back to default JSON text for that extra.
        if (deviceBean != null) {
            intent.putExtra("bean", JsonUtils.toJson(deviceBean));
        }
        if (authBeans != null && authBeans.size() > 0) {
            intent.putExtra("beanList", JsonUtils.toJson(authBeans));
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock_list_for_unlock_record;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.unlock_record);

        // Defaults of an empty object and an empty array mean the parser still receives valid JSON
        // when an extra is missing.
        String deviceBeanJson = extraString("bean", "{}");
        String beanListJson = extraString("beanList", "[]");
        deviceBean = JsonUtils.fromJson(deviceBeanJson, DeviceListBean.class);
        authBeans = JsonUtils.fromJsonList(beanListJson, DeviceAuthBean.class);

        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Page order fixes the tab order: index 0 is the user's own lock and index 1 the accepted
        // locks. This matches the order of the titles added alongside.
        fragments.add(DoorLockListForUnLockRecordFragment.newInstance(deviceBean, null));
        titles.add(ResUtils.getString(R.string.my_door_lock));

        fragments.add(DoorLockListForUnLockRecordFragment.newInstance(null, authBeans));
        titles.add(ResUtils.getString(R.string.my_accepted_door_lock));

        view_pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        magic_indicator.setNavigator(new TitleNavigatorAdapter(view_pager, titles, true, getResColor(R.color.gray_666), getResColor(R.color.color_8fc132), getResColor(R.color.color_8fc132)));
        // The indicator is bound after the adapter is set, so it sees both pages.
        ViewPagerHelper.bind(magic_indicator, view_pager);

    }
}
