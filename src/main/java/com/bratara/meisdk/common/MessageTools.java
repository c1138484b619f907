/*
 * Static helpers that show short messages to the user: text toasts from a string or a resource, an
 * image toast built from the toast_image layout, a set of fixed success, failure and error toasts,
 * and an alert dialog that shows only a message. Each helper takes the Context that supplies
 * resources and hosts the toast or dialog. The class has no fields, so no state is kept between
 * calls.
 */
package com.bratara.meisdk.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bratara.meisdk.R;

public class MessageTools {
    /**
     * Resolves resid through the context's resources and shows the text with Toast.LENGTH_LONG. An
     * unknown resid makes getString throw Resources.NotFoundException before anything is shown.
     */
    public static void showToastTextShort(int resid, Context context) {
        Toast.makeText(context, context.getResources().getString(resid), Toast.LENGTH_LONG)
                .show();
    }

    public static void showToastTextShort(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The id is set as the background resource of the view with id iv, so it must name a drawable.
     * The layout is inflated with no parent because the toast, not a view group, hosts it. Gravity
     * CENTER_VERTICAL places the toast in the middle of the screen instead of at the default
     * bottom position.
     */
    public static void showToastImageShort(int id, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 获取视图
        View layout = inflater.inflate(R.layout.toast_image, null);
        // 替换ImageView的图片
        ((ImageView) layout.findViewById(R.id.iv)).setBackgroundResource(id);
        Toast tt = new Toast(context);
        // 设置Toast显示位置
        tt.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // 设置显示时间
        tt.setDuration(Toast.LENGTH_LONG);
        // 设置视图
        tt.setView(layout);
        // 显示Toast
        tt.show();
    }

    public static void showToastTextLong(String msg, Context context) {
        Toast.makeText(context, msg,
                Toast.LENGTH_LONG).show();
    }

    /**
     * The save, add and delete helpers share the message_succeed and message_failed strings, so
     * the user sees the same text for each operation. Each resolves the string itself and passes
     * it to the String overload.
     */
    public static void showSaveSucceedToast(Context context) {
        MessageTools.showToastTextShort(context.getResources()
                .getString(R.string.message_succeed), context);
    }

    public static void showSaveFailedToast(Context context) {
        MessageTools.showToastTextShort(context.getResources()
                .getString(R.string.message_failed), context);
    }

    /**
     * The no-permission, network and general error helpers all show the one response_failed
     * string.
     */
    public static void showNoPermission(Context context) {
        MessageTools.showToastTextShort(context.getResources()
                .getString(R.string.response_failed), context);
    }

    public static void showConnectionNetworkWrong(Context context) {
        MessageTools.showToastTextShort(context.getResources()
                .getString(R.string.response_failed), context);
    }

    public static void showAddSucceedToast(Context context) {
        MessageTools.showToastTextShort(context.getResources()
                .getString(R.string.message_succeed), context);
    }

    public static void showAddFailedToast(Context context) {
        MessageTools.showToastTextShort(context.getResources()
                .getString(R.string.message_failed), context);
    }

    public static void showDeleteSucceedToast(Context context) {
        MessageTools.showToastTextShort(context.getResources()
                .getString(R.string.message_succeed), context);
    }

    public static void showDeleteFailedToast(Context context) {
        MessageTools.showToastTextShort(context.getResources()
                .getString(R.string.message_failed), context);
    }

    public static void showErrorToast(Context context) {
        MessageTools.showToastTextShort(context.getResources()
                .getString(R.string.response_failed), context);
    }

    /**
     * The dialog has a message and no buttons, so the user can only close it by pressing back or
     * touching outside it. Its context must be able to host a window, such as an Activity.
     */
    public static void showAlert(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.create().show();
    }
}
