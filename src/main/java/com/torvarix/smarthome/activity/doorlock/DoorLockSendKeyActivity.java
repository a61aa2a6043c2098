/*
 * Lets the user send door lock keys from two pages, one for limited and one for permanent
 * passwords, both built from the same device. initViews creates the pages and then calls loadKeys,
 * whose reply hands one shared list of existing keys to both pages. When a result comes back for
 * request code 20 with a name and a phone, it fills the recipient on whichever page is showing.
 */
package com.torvarix.smarthome.activity.doorlock;

import org.hg.library.util.IntentExtras;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.fragment.doorlock.DoorLockSendKeyFragment;
import com.torvarix.smarthome.scene.TitleNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.hg.library.adapter.FragmentListAdapter;
import org.hg.library.util.ResUtils;

/**
 * 发送门锁钥匙
 */
public class DoorLockSendKeyActivity extends BaseActivity {

    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private DeviceBean deviceBean;
    /**
     * Kept as fields so loadKeys and onActivityResult can reach the pages after initViews has
     * created them.
     */
    private DoorLockSendKeyFragment limitedFragment, permanentFragment;

    /**
     * The device goes in as an intent extra and is read back in initViews; a missing device closes
     * the screen.
     */
    public static void start(Activity activity, DeviceBean bean, int requestCode) {
        Intent intent = new Intent(activity, DoorLockSendKeyActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock_send_key;
    }

    @Override
    protected void initViews() {
        deviceBean = getExtra("bean");
        if (deviceBean == null) {
            finish();
            return;
        }
        setTitle(R.string.door_lock_send_key);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        // Mode 1 builds the limited page and mode 2 the permanent one. Adding them in this order
        // makes index 0 limited and index 1 permanent, which onActivityResult relies on.
        limitedFragment = DoorLockSendKeyFragment.newInstance(deviceBean, 1);
        fragments.add(limitedFragment);
        titles.add(ResUtils.getString(R.string.door_lock_limited_dynamic_password));

        permanentFragment = DoorLockSendKeyFragment.newInstance(deviceBean, 2);
        fragments.add(permanentFragment);
        titles.add(ResUtils.getString(R.string.door_lock_permanent_dynamic_password));

        view_pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        magic_indicator.setNavigator(new TitleNavigatorAdapter(view_pager, titles, true));
        ViewPagerHelper.bind(magic_indicator, view_pager);
        // Called last because the reply writes into both fragments, which must exist by then.
        loadKeys();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 20) {
            String name = IntentExtras.getString(data, "name", null);
            String phone = IntentExtras.getString(data, "phone", null);
            // The recipient is filled only when both name and phone are non-empty.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                int index = view_pager.getCurrentItem();
                // Index 0 maps to the limited fragment; any other index maps to the permanent one.
                DoorLockSendKeyFragment currentFragment = index == 0 ? limitedFragment : permanentFragment;
                currentFragment.fillRecipient(phone, name);
            }
        }
    }

    private void loadKeys() {
        DeviceApi.getAuthAccountsOfTypes12(AppPreferences.getLoginUser().id, deviceBean.clientEquipmentId, new BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<DeviceAuthBean>> data) {
                // A reply that arrives after the activity's destroyed flag is set is dropped, so
                // the fragments are not touched.
                if (destroyed) return;
                limitedFragment.setAuthList(data.data);
                // Both pages receive the same list reference.
                permanentFragment.setAuthList(data.data);
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }
}
