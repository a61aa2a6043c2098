/*
 * Shows a pager for forwarding one door lock password, with a single page that forwards it by
 * email. start packs the password and the device into the intent, and initViews reads them back.
 * If the password is empty, initViews closes the screen. Otherwise it builds the page list, sets
 * the adapter, and only then attaches the title indicator, so the indicator binds to a pager that
 * already has its pages.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.fragment.doorlock.DoorLockForwardPasswordFragment;
import com.torvarix.smarthome.scene.TitleNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.hg.library.adapter.FragmentListAdapter;
import org.hg.library.util.ResUtils;

/**
 * 转发门锁密码
 */
public class DoorLockForwardPasswordActivity extends BaseActivity {
    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    private String password;

    /**
     * The device bean goes in through putExtra, so DeviceBean must be Parcelable or Serializable
     * for that overload to accept it.
     */
    public static void start(Context context, String pwd, DeviceBean bean) {
        Intent intent = new Intent(context, DoorLockForwardPasswordActivity.class);
        intent.putExtra("password", pwd);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock_forward_password;
    }

    @Override
    protected void initViews() {
        DeviceBean deviceBean = getExtra("bean");
        password = extraString("password", null);
        // An empty or absent password closes the screen at once. A null device bean is not checked
        // and is handed to the page as it is.
        if(TextUtils.isEmpty(password)){
            finish();
            return;
        }
        setTitle(R.string.title_forward_password);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Type 1 and the password go to the only page. The titles list must stay index-aligned
        // with the fragments list so the indicator labels each page correctly.
        fragments.add(DoorLockForwardPasswordFragment.newInstance(1, password, deviceBean));
        titles.add(ResUtils.getString(R.string.forward_password_to_email));


        view_pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        magic_indicator.setNavigator(new TitleNavigatorAdapter(view_pager, titles, true, getResColor(R.color.gray_666), getResColor(R.color.color_8fc132), getResColor(R.color.color_8fc132)));
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }
}
