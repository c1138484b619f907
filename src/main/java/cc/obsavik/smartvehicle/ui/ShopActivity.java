package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.obsavik.smartvehicle.R;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class ShopActivity extends ToolBarActivity {
    private WebView wvProtocol;
    private String urlPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        urlPath = getIntent().getStringExtra("urlpath");
        // With no URL the WebView is never set up and stays null, which onKeyDown guards against.
        if (urlPath != null) {
            wvProtocol = (WebView) findViewById(R.id.wv_protocol);
            wvProtocol.loadUrl(urlPath);
            WebSettings webSettings = wvProtocol.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            // Every load bypasses the cache, so pages are always fetched again.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setUseWideViewPort(true);
            wvProtocol.setWebViewClient(new WebViewClient() {
                // A null URL returns false and lets the WebView handle it. Every other path
                // returns true, so the WebView never navigates by itself and each load happens
                // through an explicit loadUrl call here or through an external intent.
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                    if (url == null) {
                        return false;
                    }
                    if (url.contains("alipays:") || url.contains("alipay")) {
                        // A link containing "alipay" that does not start with "http" is dropped
                        // without loading; the "http" prefix test also covers "https".
                        if (!url.startsWith("http") && !url.startsWith("https")) {
                            return true;
                        }
                        PayTask task = new PayTask(ShopActivity.this);
                        // payInterceptorWithUrl reports whether the SDK takes over the URL. When
                        // it does, the callback later gives a return URL, which is loaded back
                        // into this WebView if it is not empty.
                        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(final H5PayResultModel result) {
                                final String url = result.getReturnUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    // runOnUiThread is used because WebView methods must run on
                                    // the UI thread, and the callback is not assumed to arrive
                                    // there.
                                    ShopActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.loadUrl(url);
                                        }
                                    });
                                }
                            }
                        });
                        // When the SDK does not take the URL, it loads in this WebView like a
                        // normal page.
                        if (!isIntercepted) {
                            view.loadUrl(url);
                        }
                    } else {
                        if (url.contains("weixin://wap/pay?")) {
                            try {
                                // A URL that contains the pay scheme but does not start with it is
                                // dropped instead of being opened.
                                if (!url.startsWith("weixin://wap/pay?")) {
                                    return true;
                                }
                                // The pay link is handed to whichever installed app handles its
                                // scheme.
                                Intent mIntent = new Intent();
                                mIntent.setAction(Intent.ACTION_VIEW);
                                Uri mUri = Uri.parse(url);
                                mIntent.setData(mUri);
                                ShopActivity.this.startActivity(mIntent);
                                return true;
                            } catch (Exception e) {
                                return true;
                            }
                        } else {
                            // Plain links are reloaded in this WebView with a Referer header added
                            // to the request.
                            Map<String, String> header = new HashMap<>();
                            header.put("Referer", "http://shop.example/");
                            view.loadUrl(url, header);
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                }
            });
            wvProtocol.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            });
        }
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.shop_oline);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. Only when there is none left, or there
        // is no WebView, does the normal back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvProtocol != null && wvProtocol.canGoBack()) {
            wvProtocol.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (wvProtocol != null) {
            // The page is blanked and the history cleared, then the WebView is removed from its
            // parent before destroy(), as the platform requires. The field is then nulled, so the
            // null check in onKeyDown still holds.
            wvProtocol.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvProtocol.clearHistory();
            ((ViewGroup) wvProtocol.getParent()).removeView(wvProtocol);
            wvProtocol.destroy();
            wvProtocol = null;
        }
        super.onDestroy();
    }
}
