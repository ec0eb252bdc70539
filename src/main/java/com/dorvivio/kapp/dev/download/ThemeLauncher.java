/*
 * Opens activities of other packages by explicit package and class name, always adding
 * FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can start them. The public entry points
 * catch failures. The theme-manager call only prints them. The stat variant logs an analytics
 * event only after a successful start. The display-settings call tries two settings screens before
 * showing an alert dialog.
 */
package com.dorvivio.kapp.dev.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.dorvivio.wodecai.R;

/**
 * Starts activities of other apps.
 */
public final class ThemeLauncher {

    public static void openThemeManager(Context context) {
        try {
            startComponent(context, "com.android.thememanager",
                    "com.android.thememanager.ThemeResourceTabActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null action and no category, so the intent relies on the explicit component alone.
     */
    private static void startComponent(Context context, String packageName,
                                       String componentName) {
        startActivityWithAction(context, packageName, componentName, null, null);
    }

    public static void startComponentWithStat(Context context,
                                              String packageName, String componentName, String label) {
        try {
            // MAIN with LAUNCHER targets the app's entry screen. If startActivity throws, the
            // event below is skipped.
            startActivityWithAction(context, packageName, componentName,
                    Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
            com.umeng.analytics.MobclickAgent.onEvent(context, "start_other_app", label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startActivityWithAction(Context context,
                                                String packageName, String componentName, String action,
                                                String category) {
        Intent intent = new Intent(action);
        intent.setClassName(packageName, componentName);
        if (category != null) {
            intent.addCategory(category);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity throws ActivityNotFoundException when the component is not installed; the
        // public callers catch it.
        context.startActivity(intent);
    }

    /**
     * 屏幕设置
     *
     * @param context
     */
    public static void openDisplaySettings(Context context) {
        try {
            startComponent(context, "com.android.settings",
                    "com.android.settings.ScreenDisplay");
        } catch (Exception e) {
            // Falls back to the second settings class name when the first one fails.
            try {
                startComponent(context, "com.android.settings",
                        "com.android.settings.DisplaySettings");
            } catch (Exception e1) {
                e1.printStackTrace();
                // The user sees a dialog only when both names fail. It is shown with the given
                // context, which must be able to host a dialog, such as an Activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.en_icon).setTitle(R.string.en_title)
                        .setMessage(R.string.en_string_jump_to_samsung_failed)
                        .setPositiveButton(R.string.en_ok, null);
                builder.show();
            }
        }
    }

}
