/*
 * Status-bar helpers: one reads the status-bar height in pixels, the others switch status-bar
 * icons between dark and light. setLightStatusBar chooses a path by ROM check: MIUI below API 24
 * uses reflection on MIUI window flags, Meizu uses reflection on a Meizu LayoutParams field, and
 * every other case sets the standard light-status-bar flag on the decor view. The reflection paths
 * swallow exceptions and report failure only through their boolean result.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform dimension by name; a result of 0 means it was not found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        // Fallback is 24dp scaled by density and rounded up: density 2.75 gives 66, density 1.33
        // gives 31.92, rounded up to 32.
        float fallbackDp = 24;
        float scale = res.getDisplayMetrics().density;
        return (int) Math.ceil(scale * fallbackDp);
    }

    /**
     * @param activity 需要设置的窗口
     * @param light    是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setLightStatusBar(Activity activity, boolean light) {
        boolean result = false;
        // MIUI on API 24 or later skips this branch and goes on to the Meizu check or the standard
        // flag path.
        if (RomUtils.isMiui() && Build.VERSION.SDK_INT < 24) {
            result = setMiuiLightStatusBar(activity, light);
        } else if (RomUtils.isMeizu()) {
            result = setMeizuLightStatusBar(activity.getWindow(), light);
        } else {
            View decorView = activity.getWindow().getDecorView();
            // Read-modify-write keeps the other system UI flags and changes only the
            // light-status-bar bit.
            int systemUiVis = decorView.getSystemUiVisibility();
            if (light) {
                systemUiVis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(systemUiVis);
            // This branch reports true whenever it runs.
            result = true;
        }
        return result;
    }

    /**
     * 设置状态栏黑色字体图标（MIUI）
     *
     * @param activity 需要设置的窗口
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiLightStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                // The flag value is read at runtime from the MIUI class; if the class, field or
                // method is missing, the outer catch leaves the result false.
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is read as a static value, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                // Both calls pass the flag as the second argument; the first argument is the flag
                // when darkening and 0 when clearing.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //状态栏透明且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // Set before the decor-view step, so a failure in that step does not change the
                // returned value.
                result = true;

                try {
                    if (dark) {
                        //状态栏透明且黑色字体
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        //清除黑色字体
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                } catch (Exception e) {

                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏字体图标为深色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuLightStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Private Meizu-only fields; on other ROMs getDeclaredField throws and the result
                // stays false.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, hence the null receiver; the flags value is read
                // from this window's own LayoutParams.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed bits take effect only once the modified params are passed back to
                // the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
