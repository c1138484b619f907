package cc.obsavik.smartvehicle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part under Robolectric: launches the activities the app starts, and runs the main
 * looper in step with real time, so the app's own threads, timers and handlers do their work.
 */
public final class AppRunner {
    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    private AppRunner() {
    }

    /** Runs the main looper and its clock in real time until nothing ran for quietMs, or maxMs passed. */
    public static void settle(long quietMs, long maxMs) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long lastWork = start;
        while (System.currentTimeMillis() - start < maxMs
                && System.currentTimeMillis() - lastWork < quietMs) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (!looper.isIdle() || nextTaskDue(looper, 20)) {
                lastWork = System.currentTimeMillis();
            }
            looper.idleFor(Duration.ofMillis(20));
        }
    }

    public static void settle() {
        settle(600, 8000);
    }

    private static boolean nextTaskDue(ShadowLooper looper, long withinMs) {
        Duration next = looper.getNextScheduledTaskTime();
        return next.toMillis() > 0
                && next.toMillis() <= android.os.SystemClock.uptimeMillis() + withinMs;
    }

    /** Starts the activity the intent names, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            if (!running.isEmpty()) {
                ActivityController<? extends Activity> top = running.get(running.size() - 1);
                if (!top.get().isDestroyed()) {
                    top.pause().stop();
                }
            }
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            running.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the activity the manifest names as MAIN/LAUNCHER. */
    public static Activity launchLauncher() {
        running.clear();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(pkg);
        return launch(intent);
    }

    /** The next activity the app asked to start, launched; null when it asked for none. */
    public static Activity next() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return launch(intent);
            }
            // an implicit intent is for another app (browser, dialer, camera...)
            System.out.println("  (for another app: " + intent + ")");
        }
        return null;
    }

    /** Follows started activities until one of the given type is on top (or none is started). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextOf(Class<T> type) {
        Activity activity;
        while ((activity = next()) != null) {
            if (type.isInstance(activity)) {
                return (T) activity;
            }
        }
        return null;
    }

    /** The texts a user sees in a window (an activity's or a dialog's decor view), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if ((text == null || text.length() == 0) && view instanceof EditText) {
                text = tv.getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Logs in through LoginActivity as a user does (types the account and password, taps log in)
     * and returns the dashboard it leads to; null when the login fails.
     */
    public static cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity loginAs(String account, String password) {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), cc.obsavik.smartvehicle.ui.LoginActivity.class));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what was asked for before the user logs in (the permission request) stays unanswered
        }
        ((EditText) login.findViewById(R.id.et_phone)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.tv_login).performClick();
        // the reply (a toast either way) may take seconds while the HTTP classes first load
        long end = System.currentTimeMillis() + 15000;
        while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
            settle(100, 200);
        }
        settle();
        return nextOf(cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity.class);
    }

    /**
     * Plays the camera for the QR scanner the app asked to start (a back camera, granted): shows it
     * a QR code holding text, then hands the scanner's result back to caller, which started it for
     * a result. Returns the scanner.
     */
    public static Activity scanQrCode(Activity caller, String text) {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        Activity scanner = next();
        android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(scanner, "camera");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrCodeFrame(text, size.width, size.height));
        shadowOf(caller).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        settle();
        return scanner;
    }

    /** A camera preview frame (NV21) of a QR code holding text, on white paper. */
    private static byte[] qrCodeFrame(String text, int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        java.util.Arrays.fill(frame, 0, width * height, (byte) 230);
        int side = Math.min(width, height) * 3 / 4, left = (width - side) / 2, top = (height - side) / 2;
        try {
            com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        frame[(top + y) * width + left + x] = 20;
                    }
                }
            }
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalArgumentException(e);
        }
        return frame;
    }

    /**
     * Starts a test as in a fresh process: the screens an earlier test left running are destroyed
     * (their timers stop) and the app's process-wide holder (MyApp.getInstance(): current user,
     * listed screens), which Robolectric keeps from one test to the next, is forgotten.
     */
    public static void resetApp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (ActivityController<? extends Activity> controller : running) {
            if (!controller.get().isDestroyed()) {
                try {
                    controller.destroy();
                } catch (IllegalArgumentException receiverNotRegistered) {
                    // a screen an earlier test left: its receivers went with that test's application
                    if (controller.get().getApplication() == app) {
                        throw receiverNotRegistered;
                    }
                }
            }
        }
        // Android drops the receivers a destroyed screen left registered
        for (ActivityController<? extends Activity> controller : running) {
            for (org.robolectric.shadows.ShadowApplication.Wrapper receiver
                    : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
                if (receiver.getContext() == controller.get().getBaseContext()) {
                    app.unregisterReceiver(receiver.getBroadcastReceiver());
                }
            }
        }
        running.clear();
        try {
            java.lang.reflect.Field instance = cc.obsavik.smartvehicle.app.MyApp.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A finger's tap at the view's centre, sent through its window (down, then up), so whatever
     * lies above the view there takes it instead, as on a device.
     */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        settle(100, 300);
    }

    /** Taps the shown text (a menu item, a row's label) in the activity's window. */
    public static void tapText(Activity activity, String text) {
        View view = shownText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " shown in " + activity.getClass().getSimpleName());
        }
        tap(view);
    }

    private static View shownText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the app as settle does until done holds or maxMs passed; whether it holds. */
    public static boolean waitFor(java.util.function.BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(100, 200);
        }
        return true;
    }

    /** Like nextOf, running the app up to maxMs until it asks for an activity of that type. */
    public static <T extends Activity> T nextOf(Class<T> type, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        T activity;
        while ((activity = nextOf(type)) == null && System.currentTimeMillis() < end) {
            settle(100, 200);
        }
        return activity;
    }

    /** The next intent with that action the app started for another app (dialer, installer...), waiting up to maxMs. */
    public static Intent nextForOtherApp(String action, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (true) {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (action.equals(intent.getAction())) {
                    return intent;
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            settle(100, 200);
        }
    }

    /** FileProvider keeps its roots (the data folders) in a static map, which would keep an earlier test's folders. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
