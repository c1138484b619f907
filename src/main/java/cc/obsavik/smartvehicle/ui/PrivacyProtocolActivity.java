/*
 * Shows the privacy policy web page, whose address is fixed in code, inside a WebView under a
 * fixed heading.
 */
package cc.obsavik.smartvehicle.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.obsavik.smartvehicle.R;

public class PrivacyProtocolActivity extends ToolBarActivity {
    private WebView wvProtocol;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        wvProtocol = (WebView) findViewById(R.id.wv_protocol);
        wvProtocol.loadUrl("http://privacy-portal.example/PrivacyPolicy.htm");
        WebSettings webSettings = wvProtocol.getSettings();
        // Scripts may run and may open windows, and the page may size itself by its viewport
        // settings.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to another app.
        wvProtocol.setWebViewClient(new WebViewClient());
    }

    @Override
    public String getHeadTitle() {
        return "用户隐私与许可协议";
    }
}
