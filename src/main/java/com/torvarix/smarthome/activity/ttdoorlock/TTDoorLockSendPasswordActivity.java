/*
 * Shows a tabbed screen for sending door-lock passwords: three TTDoorLockSendPasswordFragment tabs
 * and one custom-password tab, all built for the DeviceBean passed through start. initViews reads
 * the device from the "bean" extra and fills parallel fragment and title lists. It hands the
 * fragments to the ViewPager and the titles to the MagicIndicator, then ties the two together so
 * swiping and tapping a tab stay in step. start launches the screen with startActivityForResult
 * using the caller's request code.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.scene.TitleNavigatorAdapter;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.fragment.ttlock.TTDoorLockCreateCustomPasswordFragment;
import com.torvarix.smarthome.fragment.ttlock.TTDoorLockSendPasswordFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.hg.library.adapter.FragmentListAdapter;
import org.hg.library.util.ResUtils;

/**
 * 发送密码
 */

public class TTDoorLockSendPasswordActivity extends BaseActivity {

    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private DeviceBean device;

    public static void start(Activity context, DeviceBean bean, int requestCode) {
        Intent intent = new Intent(context, TTDoorLockSendPasswordActivity.class);
        intent.putExtra("bean", bean);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tt_door_lock_send_password;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_door_lock_send_password);

        device = (DeviceBean) extraSerializable("bean");
        // Without a device none of the tabs can be built, so the screen closes at once.
        if (device == null) {
            finish();
            return;
        }

        // The two lists are filled in lockstep: the title at index i labels the fragment at index
        // i. A tab added to one list must be added to the other at the same position.
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(TTDoorLockSendPasswordFragment.newInstance(1, device));
        titleList.add(ResUtils.getString(R.string.door_lock_once_dynamic_password));

        fragmentList.add(TTDoorLockSendPasswordFragment.newInstance(2, device));
        titleList.add(ResUtils.getString(R.string.door_lock_permanent_dynamic_password));

        fragmentList.add(TTDoorLockSendPasswordFragment.newInstance(3, device));
        titleList.add(ResUtils.getString(R.string.door_lock_limited_dynamic_password));

        // The custom-password tab gets the lock's id, account and numeric password. parseInt
        // throws NumberFormatException if equipmentPassword is not an integer string.
        fragmentList.add(TTDoorLockCreateCustomPasswordFragment.newInstance(device, device.equipmentDid, device.equipmentAccount, Integer.parseInt(device.equipmentPassword)));
        titleList.add(ResUtils.getString(R.string.send_password_custom_password));

        view_pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));
        magic_indicator.setNavigator(new TitleNavigatorAdapter(view_pager, titleList, false));
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }
}
