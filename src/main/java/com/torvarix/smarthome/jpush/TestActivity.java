package com.torvarix.smarthome.jpush;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened by MyReceiver when a JPush notification is tapped, with every extra of the push: shows the
 * notification's title and text.
 */
public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            text.setText(extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE") + "\n" + extras.getString("cn.jpush.android.ALERT"));
        }
        setContentView(text);
    }
}
