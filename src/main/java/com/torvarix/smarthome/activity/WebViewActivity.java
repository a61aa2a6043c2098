/*
 * Shows a web page whose URL arrives in the url extra set by start; a missing or empty URL closes
 * the screen. A loading dialog stays up from the start of the load until the page reports its
 * title, which then becomes the screen title.
 */
package com.torvarix.smarthome.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvarix.smarthome.R;

public class WebViewActivity extends BaseActivity {
  WebView webView;

  public static void start(Context context, String url) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("url", url);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_web_view;
  }

  @Override
  protected void initViews() {
    webView = (WebView) findView(R.id.web_view);
    final String url = extraString("url", null);
    if (TextUtils.isEmpty(url)) {
      finish();
      return;
    }

    // The title stays empty until the page supplies one.
    setTitle("");

    // Shown before loading starts; onReceivedTitle below hides it.
    showLoading();
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        hideLoading();
        super.onReceivedTitle(view, title);
        setTitle(title);
      }
    });
    webView.loadUrl(url);
  }
}
