package org.hg.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.Serializable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.hg.library.event.Event;
import org.hg.library.event.EventBus;
import org.hg.library.event.EventListener;
import org.hg.library.util.IntentExtras;

/**
 * Base of every screen: inflates getLayoutId(), binds its views, then runs onPreInit() and
 * initViews(); onFirstLayout() follows the first layout pass. While the screen exists it receives
 * every EventBus event in onEvent.
 */
public abstract class BaseActivity extends AppCompatActivity implements EventListener {
    protected BaseActivity current;
    protected BaseActivity context;
    protected boolean destroyed;
    protected boolean resumed;
    private Unbinder unbinder;

    /** The screen's layout; 0 sets none. */
    protected int getLayoutId() {
        return 0;
    }

    protected void onPreInit() {
    }

    protected void initViews() {
    }

    protected void onFirstLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        context = this;
        EventBus.register(this);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        onPreInit();
        initViews();
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!destroyed) {
                    onFirstLayout();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        EventBus.unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(Event event) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public int getResColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    protected String extraString(String key, String defaultValue) {
        return IntentExtras.getString(getIntent(), key, defaultValue);
    }

    protected int extraInt(String key, int defaultValue) {
        return IntentExtras.getInt(getIntent(), key, defaultValue);
    }

    protected long extraLong(String key, long defaultValue) {
        return IntentExtras.getLong(getIntent(), key, defaultValue);
    }

    protected boolean extraBoolean(String key, boolean defaultValue) {
        return IntentExtras.getBoolean(getIntent(), key, defaultValue);
    }

    protected Serializable extraSerializable(String key) {
        return IntentExtras.getSerializable(getIntent(), key);
    }

    protected <T> T getExtra(String key) {
        return getExtra(getIntent(), key);
    }

    protected String getExtra(String key, String defaultValue) {
        return extraString(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    protected <T> T getExtra(Intent intent, String key) {
        Bundle extras = intent == null ? null : intent.getExtras();
        return extras == null ? null : (T) extras.get(key);
    }

    protected int getIntExtra(Intent intent, String key, int defaultValue) {
        return IntentExtras.getInt(intent, key, defaultValue);
    }
}
