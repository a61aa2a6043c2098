package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.click;
import static com.torvarix.smarthome.StartTesting.nextScreen;
import static com.torvarix.smarthome.StartTesting.type;
import static com.torvarix.smarthome.StartTesting.visibleTexts;
import static com.torvarix.smarthome.StartTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torvarix.server.AppServer;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.user.ForgetPasswordActivity;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.activity.user.SignInWithVerificationCodeActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.fragment.SignInFragment;
import com.torvarix.smarthome.fragment.SignUpFragment;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First start, sign-up, sign-in (password, code) and forgotten password, from LauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = StartTesting.freshInstall();
    }

    @After
    public void tearDown() {
        StartTesting.closeScreens();
    }

    private SignInActivity launchSignedOut() {
        StartTesting.launch();
        return nextScreen(SignInActivity.class);
    }

    static View page(SignInActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    /** Starts the app, signs a new account (password secret1) up and closes its screens again. */
    static void signUpFromStart(AppServer server, String email) {
        StartTesting.launch();
        signUp(nextScreen(SignInActivity.class), server, email, "secret1");
        StartTesting.closeScreens();
    }

    /** Signs up through the sign-up page; returns on the home screen. */
    static void signUp(SignInActivity signIn, AppServer server, String email, String password) {
        if (((ViewPager) signIn.findViewById(R.id.view_pager)).getCurrentItem() != 1) {
            click(signIn.findViewById(R.id.btn_sign_up));
        }
        View page = page(signIn, SignUpFragment.class);
        type(page, R.id.et_email, email);
        AppPreferences.setLatestSendVerificationCodeTime(0);
        click(page.findViewById(R.id.btn_obtain_verification_code));
        waitFor(() -> server.lastCode(email) != null);
        type(page, R.id.et_verification_code, server.lastCode(email));
        type(page, R.id.et_password, password);
        type(page, R.id.et_confirm_password, password);
        click(page.findViewById(R.id.iv_agreement_checked));
        click(signIn.findViewById(R.id.btn_sign_up));
        nextScreen(MainActivity.class);
    }

    @Test
    public void firstStartSignsUpThenSignsInAndTheNextStartGoesHome() {
        SignInActivity signIn = launchSignedOut();
        signUp(signIn, server, "ann@example.com", "secret1");
        assertEquals("ann@example.com", AppPreferences.getLoginUser().email);
        // The home SDK signs in by the account's email.
        waitFor(() -> TuyaHomeSdk.getUserInstance().getUser() != null && "ann@example.com".equals(TuyaHomeSdk.getUserInstance().getUser().getEmail()));

        StartTesting.closeScreens();
        AccountApi.signOut(signIn);
        signIn = launchSignedOut();
        View page = page(signIn, SignInFragment.class);
        assertEquals("ann@example.com", ((android.widget.EditText) page.findViewById(R.id.et_email)).getText().toString());
        type(page, R.id.et_password, "wrong-password");
        click(signIn.findViewById(R.id.btn_sign_in));
        SignInActivity screen = signIn;
        waitFor(() -> visibleTexts(screen).contains("Wrong account or password"));

        type(page, R.id.et_password, "secret1");
        click(signIn.findViewById(R.id.btn_sign_in));
        nextScreen(MainActivity.class);

        StartTesting.closeScreens();
        StartTesting.launch();
        nextScreen(MainActivity.class);
    }

    @Test
    public void signsInWithACodeAndResetsAForgottenPassword() {
        signUp(launchSignedOut(), server, "bob@example.com", "secret1");
        StartTesting.closeScreens();
        AccountApi.signOut(RuntimeEnvironment.getApplication());

        SignInActivity signIn = launchSignedOut();
        click(page(signIn, SignInFragment.class).findViewById(R.id.btn_sign_in_with_verification_code));
        SignInWithVerificationCodeActivity byCode = nextScreen(SignInWithVerificationCodeActivity.class);
        type(byCode, R.id.et_phone_or_email, "bob@example.com");
        AppPreferences.setLatestSendVerificationCodeTime(0);
        String signUpCode = server.lastCode("bob@example.com");
        click(byCode.findViewById(R.id.btn_obtain_verification_code));
        waitFor(() -> server.lastCode("bob@example.com") != null && !server.lastCode("bob@example.com").equals(signUpCode));
        type(byCode, R.id.et_verification_code, server.lastCode("bob@example.com"));
        click(byCode.findViewById(R.id.btn_sign_in));
        waitFor(byCode::isFinishing);
        shadowOf(signIn).receiveResult(byCode.getIntent(), Activity.RESULT_OK, null);
        nextScreen(MainActivity.class);

        StartTesting.closeScreens();
        AccountApi.signOut(byCode);
        signIn = launchSignedOut();
        click(page(signIn, SignInFragment.class).findViewById(R.id.btn_forget_password));
        ForgetPasswordActivity forget = nextScreen(ForgetPasswordActivity.class);
        AppPreferences.setLatestSendVerificationCodeTime(0);
        type(forget, R.id.et_phone_or_email, "bob@example.com");
        String before = server.lastCode("bob@example.com");
        click(forget.findViewById(R.id.btn_obtain_verification_code));
        waitFor(() -> server.lastCode("bob@example.com") != null && !server.lastCode("bob@example.com").equals(before));
        type(forget, R.id.et_verification_code, server.lastCode("bob@example.com"));
        type(forget, R.id.et_password, "newSecret2");
        type(forget, R.id.et_confirm_password, "newSecret2");
        click(forget.findViewById(R.id.btn_retrive_password));
        waitFor(forget::isFinishing);

        View page = page(signIn, SignInFragment.class);
        type(page, R.id.et_email, "bob@example.com");
        type(page, R.id.et_password, "newSecret2");
        click(signIn.findViewById(R.id.btn_sign_in));
        nextScreen(MainActivity.class);
    }
}
