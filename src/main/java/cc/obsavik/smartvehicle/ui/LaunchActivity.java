/*
 * Runs the splash screen: it loads an advertisement image from the API server, then counts down
 * and moves on to either the purifier detail screen or the login screen, depending on the stored
 * auto-login flag. The countdown starts once the image has either loaded or failed to load. On the
 * first launch it also shows a modal agreement dialog, and the timer starts only after the user
 * agrees. The timer, the countdown text and the ad_ingore string all share the AD_INTERVAL
 * counter.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.DisplayUtil;
import com.bratara.meisdk.common.SettingTools;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends AppCompatActivity {
    private static final String	ALBUM_PATH = Environment.getExternalStorageDirectory()
            + "/download_test/";
    private RestfulWCFServiceUser	serviceUser	= new RestfulWCFServiceUser();
    private SettingTools settingTools;
    private Timer					cutDownTimer;
    private SimpleDraweeView ivAD;
    private TextView tvCountdown;

    final private int INTERVAL = 2000;
    /**
     * Seconds left before leaving the screen. It is never reset, so a restarted timer carries on
     * from the current value instead of starting again at 3.
     */
    private int AD_INTERVAL = 3;
    private AsyncImageLoaderTools imageLoaderTools = new AsyncImageLoaderTools();

    private WebViewClient webViewClient = new WebViewClient() {

    };
    /**
     * Cancels any previous timer first, so calling this twice never leaves two timers decrementing
     * the same counter.
     */
    private void initCutdownTimer() {
        if(cutDownTimer != null) {
            cutDownTimer.cancel();
        }

        cutDownTimer = new Timer();
        // The first tick comes after 10 ms and later ticks every second. From 3 the label shows 3,
        // then 2 almost at once, then 1 and 0, and at 0 the screen navigates away.
        cutDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so the label update and navigation are
                // posted to the main thread, where views may be touched.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        AD_INTERVAL--;
                        tvCountdown.setText(String.format(getString(R.string.ad_ingore),AD_INTERVAL+""));
                        if(AD_INTERVAL == 0) {
                            gotoPage();
                        }
                    }});
            }
        }, 10,1000);
    }

    /**
     * Stops the countdown so no later tick can start a second navigation. It then picks the next
     * screen from the "auto_login" preference, which defaults to false and so to the login screen.
     */
    private void gotoPage() {
        // This assumes initCutdownTimer has already run; the only callers are the tick at zero and
        // the countdown label, which is visible only after doCountDown.
        cutDownTimer.cancel();
        boolean autologin = settingTools.getBooleanSharedWithDefault(
                "auto_login", false);
        if (autologin) {
            Intent intent = new Intent(this, PurifierDetailActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

        // Must follow startActivity to replace the default transition with the fade pair. finish
        // drops the splash from the back stack so Back cannot return here.
        overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
        finish();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps ticks from calling gotoPage after the activity is gone.
        if (cutDownTimer != null) {
            cutDownTimer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ivAD = (SimpleDraweeView) findViewById(R.id.iv_ad);
        this.settingTools = new SettingTools(this);

        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        tvCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPage();
            }
        });
        // On a first launch the agreement dialog is shown over the ad, and the countdown is held
        // until the user accepts.
        if(settingTools.isFristLogin()) {
            showUserXieyi();
        }
        // The ad image comes from a fixed path under the configured API base URL.
        Uri uri = Uri.parse(RemoteInfo.getAPIUrl() + "/user/Advertisement/Photo");
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true);
        AbstractDraweeController controller = builder
                .setControllerListener(new ControllerListener<ImageInfo>(){
                    @Override
                    public void onSubmit(String s, Object o) {

                    }

                    @Override
                    public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                        // Starting the countdown only once the image has settled keeps the ad on
                        // screen for the full interval.
                        doCountDown();
                    }

                    @Override
                    public void onIntermediateImageSet(String s, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String s, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {
                        // A failed load also starts the countdown, so a missing ad never leaves
                        // the user stuck on this screen.
                        doCountDown();
                    }

                    @Override
                    public void onRelease(String s) {

                    }
                })
                .build();

        ivAD.setController(controller);
    }

    /**
     * Shows the label with the full interval straight away. It starts ticking only when the
     * first-login flag is already cleared; otherwise the agree button starts the timer.
     */
    private void doCountDown() {
        tvCountdown.setVisibility(View.VISIBLE);
        tvCountdown.setText(String.format(getString(R.string.ad_ingore),AD_INTERVAL+""));
        if(!settingTools.isFristLogin()) {
            initCutdownTimer();
        }
    }

    public void showUserXieyi() {
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("用户协议与隐私政策");
        // The size passed here is a pixel value from dip2px, but setTextSize with one argument
        // reads it as scaled pixels.
        title.setTextSize(DisplayUtil.dip2px(this,8));
        title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setPadding(0, DisplayUtil.dip2px(this,6), 0,DisplayUtil.dip2px(this,6));

        TextView et = new TextView(this);
        // The HTML is converted so that its anchor opens the in-app privacy page instead of a
        // browser.
        CharSequence text = getClickableHtml(
                "<p style='line-height:1.0'>御品车生活APP(“我们”)深知用户个人隐私和信息的重要性，并非常重视用户个人隐私和信息的保护,我们将按照法律法规的要求，采取相应的措施保护您个人信息的安全可控。基于前述的理念和目的，我们制定<a href='http://www.baidu.com'>《御品车生活APP隐私条款》</a>( 下称“本隐私条款\" )并对您做出如下提示:</p>" +
                "<p style='line-height:1.1'>您在使用我们的产品与/或服务时,我们可能会收集和使用您的相关信息。我们希望通过本隐私条款向您说明我们在您使用我们的产品与/或服务时如何收集、使用、保存、共享和转让这些信息，以及我们为您提供的访问、更新、删除和保护这些信息的方式。</p>" +
                "<p style='line-height:1.1'>本隐私条款与您所使用的服务以及该服务所包括的各种业务功能(以下统称“我们的产品与/或服务\" )息息相关，希望您在使用我们的产品与/或服务前仔细阅读并确认您已经充分理解本条款所写明的内容（对于部分加粗或添加下划线或斜体字的内容请您特别加以注意），并让您可以按照本隐私条款的指引做出您认为适当的选择。</p>" +
                "<p style='line-height:1.1'>如对本隐私条款或相关事宜有任何问题，您可随时通过联系在线客服。</p>");
        et.setTextSize(15);
        et.setAutoLinkMask(Linkify.WEB_URLS);
        et.setText(text);
        et.setPadding(DisplayUtil.dip2px(this,7),2,DisplayUtil.dip2px(this,7),2);
        // A movement method is needed for the ClickableSpan to receive taps inside a plain
        // TextView.
        et.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog dialog = new AlertDialog.Builder(this).setCustomTitle(title)
                .setView(et)
                .setNeutralButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                }).setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        settingTools.setFristLogin(false);
                        initCutdownTimer();
                    }
                }).setCancelable(false)
                .create();
        dialog.show();

    }
    /**
     * Parses the HTML once and then attaches a click handler to every URLSpan found across the
     * whole parsed text. With no anchors, the loop does nothing and the styled text is returned as
     * it is.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for(final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
    // Links in the agreement text open the in-app privacy page instead of the URL
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // The start, end and flags are copied from the URLSpan so that the new span covers exactly
        // the same anchor text and behaves the same way when text is inserted at its edges.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // The URL is only logged; the destination is always PrivacyProtocolActivity,
                // whatever href the anchor carries.
                Log.i(getClass().getSimpleName(),"URL-click:"+urlSpan.getURL());
                Intent intent = new Intent(getApplicationContext(), PrivacyProtocolActivity.class);
                startActivity(intent);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
}
