/*
 * Lets the user send a dynamic door-lock password for the device passed as the "bean" extra. Three
 * tabs each hold one password fragment: one-time, limited and permanent. Each fragment receives
 * the device and the number 1, 2 or 3 in the same order as its title. A missing device finishes
 * the screen before any tab is built. The title indicator is bound to the pager so the two stay in
 * step.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.fragment.doorlock.DoorLockSendPasswordFragment;
import com.torvarix.smarthome.scene.TitleNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.hg.library.adapter.FragmentListAdapter;
import org.hg.library.util.ResUtils;

public class DoorLockSendPasswordActivity extends BaseActivity {

    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private DeviceBean device;

    /**
     * Opened for a result; the caller handles requestCode in its own onActivityResult.
     */
    public static void start(Activity activity, DeviceBean bean, int requestCode) {
        Intent intent = new Intent(activity, DoorLockSendPasswordActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock_send_password;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_door_lock_send_password);
        device = (DeviceBean) extraSerializable("bean");
        if (device == null) {
            finish();
            return;
        }

        // These lists run in parallel; the fragment at each index belongs to the title at the same
        // index, so both must be changed together.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        fragments.add(DoorLockSendPasswordFragment.newInstance(device, 1));
        titles.add(ResUtils.getString(R.string.door_lock_once_dynamic_password));

        fragments.add(DoorLockSendPasswordFragment.newInstance(device, 2));
        titles.add(ResUtils.getString(R.string.door_lock_limited_dynamic_password));

        fragments.add(DoorLockSendPasswordFragment.newInstance(device, 3));
        titles.add(ResUtils.getString(R.string.door_lock_permanent_dynamic_password));

        // The pager and indicator are bound both ways, so a swipe moves the highlighted title and
        // a title tap switches the page.
        view_pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        magic_indicator.setNavigator(new TitleNavigatorAdapter(view_pager, titles, true));
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }
}
