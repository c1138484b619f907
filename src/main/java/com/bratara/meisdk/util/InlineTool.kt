/*
 * Context extensions for dialogs and toasts. showToast builds a short-duration Toast from text or
 * a string resource and returns it without showing it, so callers must call show().
 */
package com.bratara.meisdk.util

import android.content.Context
import android.widget.Toast

fun Context.hideLoadingDialog() {
}

fun Context.showLoadingDialog(res: Int) {
}

fun Context.showLoadingDialog(res: String) {
}

fun Context.showToast(resStr: String): Toast = Toast.makeText(this, resStr, Toast.LENGTH_SHORT)

fun Context.showToast(res: Int): Toast = Toast.makeText(this, res, Toast.LENGTH_SHORT)
