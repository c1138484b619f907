package com.bratara.meisdk.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.MeiConfigInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.util.MetaTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device, app and UI helpers shared by the SDK and the app screens.
 */
public class SystemTools {

    //region network
    public static boolean checkNetworkUseful(Context context) {
        // This returns false when there is no connectivity service or no active network. A network
        // that is present but not yet connected also counts as not useful.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Remote app configuration (version, update file, company entries) from the app's own
     * server: GET http://{host}:{port}/Update. Runs on the calling thread and throws on failure.
     */
    public static MeiConfigInfo getSmartVehicleConfigInfo() throws Exception {
        return loadConfigInfo(RemoteInfo.getUriByServiceType(EnumServiceType.SmartVehicleUpdateAPK));
    }

    /**
     * Same configuration from the update server (EnumServiceType.UpdateAPK).
     */
    public static MeiConfigInfo getConfigInfo() throws Exception {
        return loadConfigInfo(RemoteInfo.getUriByServiceType(EnumServiceType.UpdateAPK));
    }

    /**
     * Both config calls share this. The connection waits at most 5 s to connect and 10 s for each
     * read. A response other than 200 throws IOException carrying the code.
     */
    private static MeiConfigInfo loadConfigInfo(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("config: HTTP " + conn.getResponseCode());
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // The whole body is collected before parsing, because the parser takes a single string
            // decoded as UTF-8.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            return JsonTools.parseObject(out.toString("UTF-8"), MeiConfigInfo.class);
        } finally {
            conn.disconnect();
        }
    }
    //endregion

    //region app and device
    /**
     * Device IMEI where the platform still gives it, otherwise the Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        // This never returns null. The IMEI call may throw or give null or an empty value; in each
        // case ANDROID_ID is used, and "" if that is null too.
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            // no READ_PHONE_STATE, or Android 10+
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * The package name; the FileProvider authority is built from it.
     */
    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    /**
     * versionName of the app, "" when unknown.
     */
    public static String getSystemVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getSystemVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Device locale, e.g. "zh_CN" or "en_US".
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().toString();
    }

    /**
     * App locale as an Accept-Language value: "zh-CN", or the bare language when it has no
     * country.
     */
    public static String getAppLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // getCountry() is "" for a locale with no region. For example, "en" gives "en", while
        // zh_CN gives "zh-CN".
        if (!locale.getCountry().equals("")) {
            return locale.getLanguage() + "-" + locale.getCountry().toUpperCase();
        } else {
            return locale.getLanguage();
        }
    }

    public static String getMetadataString(Context context, String key) {
        return new MetaTool(context).getMetaStringData(key, "");
    }

    public static boolean getMetadataBool(Context context, String key) {
        return new MetaTool(context).getMetaBoolData(key, false);
    }

    /**
     * The Hajj (pilgrim group) build, selected by meta-data company_type.
     */
    public static boolean isHAJJ(Context context) {
        // Putting the literal first means a null value reads as "not Hajj" instead of throwing.
        return "hajj".equalsIgnoreCase(getMetadataString(context, "company_type"));
    }

    /**
     * IMEI from a scanned device QR text: an "imei" parameter or key (URL or JSON), or the text
     * itself when it is a bare 15-digit IMEI; "" when there is none.
     */
    public static String getImeiFromUrl(String text) {
        if (text == null) {
            return "";
        }
        // Matches imei=, imei: or "imei":" in any case and takes the run of letters and digits
        // that follows. Only the first occurrence counts; for example,
        // "...?imei=861234567890123&x=1" gives 861234567890123.
        Matcher matcher = Pattern.compile("imei\"?\\s*[=:]\\s*\"?([0-9A-Za-z]+)", Pattern.CASE_INSENSITIVE).matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        }
        String trimmed = text.trim();
        // Without a key, the trimmed text must be exactly 15 digits; 14 or 16 digits give "".
        if (trimmed.matches("\\d{15}")) {
            return trimmed;
        }
        return "";
    }

    /**
     * String id describing an alarm / event type (same table as the tracker's last alarm).
     */
    public static int getAlarmResourceId(int alarmType) {
        // A throwaway tracker record is built so that the lookup goes through
        // TrackerLastLocationInfo's own alarm table, keeping the mapping in one place.
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setEventId(alarmType);
        TrackerLastLocationInfo info = new TrackerLastLocationInfo();
        info.setLastAlarmLocation(locationInfo);
        return info.getAlarmResourceId();
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
    //endregion

    //region screen
    public static int dip2px(Context context, int dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    /**
     * Height of the status bar in pixels.
     */
    public static int getStatusHeight(Context context) {
        // Reads the platform's status_bar_height dimen. The result is 0 on a device without that
        // resource.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Height of the navigation bar at the bottom: the real screen height less the usable one.
     */
    public static int getBottomStatusHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        // Real metrics include the navigation bar, while usable metrics leave it out, so the
        // difference is the bar's height. For example, 2340 − 2208 = 132 px. The result is clamped
        // at 0.
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
    //endregion

    //region bitmaps
    public static Bitmap decodeResource(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    public static Bitmap getImageFromAsset(Context context, String path) {
        try {
            // Returns null when the asset can't be opened. decodeStream also gives null for data
            // it can't decode.
            InputStream is = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Draws a view that is not on screen (e.g. a marker layout) at its wrapped size.
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED lets the view take its wrapped size. Layout must come before draw, or a view
        // that was never attached draws with zero bounds. A view that measures 0 in either
        // direction makes createBitmap throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Frosted background: a box blur (radius 8 px) of a copy of the bitmap.
     */
    public static Bitmap getBlurBitmap(Bitmap bitmap, Context context) {
        // Each pass averages up to 17 pixels, 8 on each side. Pixels near an edge average fewer;
        // the first pixel of a line uses 9. The input bitmap is left untouched.
        int radius = 8;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // horizontal pass into temp, vertical pass back into pixels
        boxBlur(pixels, temp, w, h, radius, 1, w);
        // The second pass swaps roles. Its lines are columns of length h, with pixels w apart and
        // columns 1 apart.
        boxBlur(temp, pixels, h, w, radius, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with its neighbours along one direction: lines of length len, step
     * between pixels of a line, lineStep between lines.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line ends and n counts only real pixels, so edges
                // are not darkened and n is always at least 1.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Every average lies within 0..255, so the four channels repack without
                // overlapping.
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
    //endregion

    //region dialogs, broadcasts, browser
    public static void showAlertDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        showAlertDialog(context, message, okListener, null);
    }

    public static void showAlertDialog(Context context, int messageId, DialogInterface.OnClickListener okListener) {
        showAlertDialog(context, context.getString(messageId), okListener, null);
    }

    /**
     * Question with OK and Cancel; cancel may be null (the dialog just closes).
     */
    public static void showAlertDialog(Context context, String message, DialogInterface.OnClickListener okListener,
                                       DialogInterface.OnClickListener cancelListener) {
        // An AlertDialog needs an Activity context and the main thread; show() fails with an
        // application context.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .show();
    }

    /**
     * Plain message with an OK button.
     */
    public static void showCommonDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void sendBroadcast(String action, Context context) {
        context.sendBroadcast(new Intent(action));
    }

    public static void openWeb(String url, Context context) {
        // With no handler for the URL, startActivity throws ActivityNotFoundException. No new-task
        // flag is set, so pass an activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
    //endregion
}
