/*
 * Shows short toasts through one shared Toast held in a static field. When
 * PermissionChecker.isSdkAtLeast(30) returns true, each call builds a fresh toast. Otherwise an
 * existing toast that still has a view is reused by replacing its text, and a new one is made when
 * none exists or its view is null. Both methods follow this path and differ only in taking a
 * string resource id or ready text.
 */
package app.prank.toast

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import assetpack.PermissionChecker
import dagger.hilt.android.internal.managers.ViewComponentManager

object ToastUtils {
    @JvmField
    var toast: Toast? = null

    @JvmStatic
    @SuppressLint("ShowToast")
    fun showToast(context: Context, stringId: Int) {
        val message = context.getString(stringId)
        if (PermissionChecker.isSdkAtLeast(30)) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        } else {
            when {
                toast == null -> {
                    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                }
                toast!!.view == null -> {
                    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                }
                else -> toast!!.setText(message)
            }
        }
        toast?.show()
    }

    @JvmStatic
    @SuppressLint("ShowToast")
    fun showToastMessage(contextWrapper: Context, message: String) {
        if (PermissionChecker.isSdkAtLeast(30)) {
            toast = Toast.makeText(contextWrapper, message, Toast.LENGTH_SHORT)
        } else {
            when {
                toast == null -> {
                    toast = Toast.makeText(contextWrapper, message, Toast.LENGTH_SHORT)
                }
                toast!!.view == null -> toast = Toast.makeText(contextWrapper, message, Toast.LENGTH_SHORT)
                else -> {
                    toast!!.setText(message)
                }
            }
        }
        toast?.show()
    }
}
