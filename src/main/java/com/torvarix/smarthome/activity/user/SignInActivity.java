/*
 * Hosts sign-in and sign-up as two ViewPager pages, with page 0 for sign-in and page 1 for
 * sign-up. A highlight view, bg_sign_in, slides vertically between the two buttons to mark the
 * active page. Tapping the inactive button switches pages, and tapping the active one submits
 * through that page's fragment. A result with request code 10 and RESULT_OK opens the main screen
 * and finishes this one.
 */
package com.torvarix.smarthome.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.MainActivity;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.fragment.SignInFragment;
import com.torvarix.smarthome.fragment.SignUpFragment;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.FragmentListAdapter;
import org.hg.library.util.AnimationUtils;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.bg_sign_in)
    View bg_sign_in;
    @BindView(R.id.btn_sign_in)
    View btn_sign_in;
    @BindView(R.id.btn_sign_up)
    View btn_sign_up;

    private SignInFragment signInFragment;
    private SignUpFragment signUpFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        // This flag lets the screen be started from a non-Activity Context such as an Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onFirstLayout() {
        // Runs after the first layout because the button tops are 0 before it. With no saved
        // username, the screen opens on sign-up with the highlight already in place and no
        // animation.
        if (TextUtils.isEmpty(AppPreferences.getLoginUsername())) {
            bg_sign_in.clearAnimation();
            // The offset is the distance between the two buttons. For example, tops of 400 and 560
            // give 160, which moves the highlight from the sign-in button down to the sign-up
            // button.
            int y = btn_sign_up.getTop() - btn_sign_in.getTop();
            bg_sign_in.setTranslationY(y);
            view_pager.setCurrentItem(1, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initViews() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(signInFragment = SignInFragment.newInstance());
        fragments.add(signUpFragment = SignUpFragment.newInstance());
        view_pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // Selecting page 0 slides the highlight from the offset back to 0, and page 1 slides it
        // from 0 to the offset, whether the user swiped or tapped.
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View target;
                float fromYDelta, toYDelta;
                AccelerateDecelerateInterpolator interpolator;
                if (position == 0) {
                    // Stops any slide still running, so a fast page change starts from a clean
                    // state.
                    bg_sign_in.clearAnimation();
                    int y = btn_sign_up.getTop() - btn_sign_in.getTop();
                    target = bg_sign_in;
                    fromYDelta = y;
                    toYDelta = 0;
                    interpolator = new AccelerateDecelerateInterpolator();
                } else {
                    bg_sign_in.clearAnimation();
                    int y = btn_sign_up.getTop() - btn_sign_in.getTop();
                    target = bg_sign_in;
                    fromYDelta = 0;
                    toYDelta = y;
                    interpolator = new AccelerateDecelerateInterpolator();
                }
                AnimationUtils.translateY(target, fromYDelta, toYDelta, 300, true, interpolator, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only a successful result for request code 10 leads on to the main screen.
        if (requestCode == 10) {
            MainActivity.launch(current);
            finish();
        }
    }

    @OnClick({R.id.btn_sign_in, R.id.btn_sign_up})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                // The first tap on an inactive button only switches page, and a second tap submits
                // through the fragment.
                if (view_pager.getCurrentItem() == 0) {
                    signInFragment.signIn();
                } else {
                    view_pager.setCurrentItem(0);
                }
                break;
            case R.id.btn_sign_up:
                if (view_pager.getCurrentItem() == 1) {
                    signUpFragment.signUp();
                } else {
                    view_pager.setCurrentItem(1);
                }
                break;
        }
    }
}
