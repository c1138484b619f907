/*
 * Shows an agreement page in a WebView. The page address and heading come from the "url" and
 * "title" intent extras. When either is missing or empty, a fixed page or a string resource is
 * used instead.
 */
package cc.obsavik.smartvehicle.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.obsavik.smartvehicle.R;

public class ProtocolActivity extends ToolBarActivity {
    private WebView wvProtocol;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        wvProtocol = (WebView) findViewById(R.id.wv_protocol);
        // TextUtils.isEmpty treats both null and "" as empty, so an absent extra also selects the
        // default page.
        if (TextUtils.isEmpty(url)) {
            wvProtocol.loadUrl("http://agreement-portal.example:8888/regAgreement.html");
        } else {
            wvProtocol.loadUrl(url);
        }
        WebSettings webSettings = wvProtocol.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // Links followed from the page stay inside this WebView.
        wvProtocol.setWebViewClient(new WebViewClient());

        // Uses the same fallback as getHeadTitle, so the title view and the returned heading
        // agree.
        if (TextUtils.isEmpty(title)) {
            getTitleView().setText(getString(R.string.protocal_title));
        }else{
            getTitleView().setText(title);
        }
    }

    @Override
    public String getHeadTitle() {
        if (TextUtils.isEmpty(title)) {
            return getString(R.string.protocal_title);
        } else {
            return title;
        }
    }
}
