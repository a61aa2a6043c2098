/*
 * Shows two tabs for adding a user to a camera, one by QR code and one by email or phone, each a
 * fragment built from the DeviceBean passed as "bean". The fragment list and the title list are
 * filled in the same order, so tab i matches page i. The MagicIndicator navigator is then bound to
 * the ViewPager so swipes and tab taps stay in step.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.fragment.tscamera.AddTSCameraUserByEmailOrPhoneFragment;
import com.torvarix.smarthome.fragment.tscamera.AddTSCameraUserByQRCodeFragment;
import com.torvarix.smarthome.scene.TitleNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.hg.library.adapter.FragmentListAdapter;

/**
 * TS摄像机添加用户
 */

public class AddTSCameraUserActivity extends BaseActivity {

    /**
     * The bean is sent as an extra and read back with extraSerializable, so DeviceBean must be
     * Serializable.
     */
    public static void start(Activity activity, DeviceBean bean, int requestCode) {
        Intent intent = new Intent(activity, AddTSCameraUserActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;

    @BindView(R.id.view_pager)
    ViewPager view_pager;


    private DeviceBean device;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tscamera_user;
    }

    @Override
    protected void initViews() {
        device = (DeviceBean) extraSerializable("bean");
        // Without a device the screen closes at once and no tabs are built.
        if (device == null) {
            finish();
            return;
        }

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // Index 0 is the QR code tab, and its title is added right after so the indexes stay
        // aligned.
        fragments.add(AddTSCameraUserByQRCodeFragment.newInstance(device));
        titles.add(getString(R.string.tscamera_add_user_by_qr_code));

        fragments.add(AddTSCameraUserByEmailOrPhoneFragment.newInstance(device));
        titles.add(getString(R.string.tscamera_add_user_by_email_or_phone));

        // The adapter pages through the fragments in list order.
        view_pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        magic_indicator.setNavigator(new TitleNavigatorAdapter(view_pager, titles, true));
        // Binding after setNavigator makes the indicator follow page scrolls and selections.
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }
}
