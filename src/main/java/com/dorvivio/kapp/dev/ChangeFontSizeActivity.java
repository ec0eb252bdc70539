/*
 * Lets the user pick a font scale between 0.5 and 1.5 with a seek bar and previews it on a sample
 * TextView. onCreate reads the saved scale from the "config" preferences under "save_size" and
 * positions the bar. Dragging updates a percentage label, and releasing the bar computes newSize
 * and resizes the preview. The OK button and the confirm dialog hand off to listener classes, and
 * applyFontScale pushes a scale into the system configuration by reflection.
 */
package com.dorvivio.kapp.dev;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dorvivio.wodecai.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ChangeFontSizeActivity extends SherlockFragmentActivity
        implements SeekBar.OnSeekBarChangeListener {
    private SeekBar sizeSeekBar;
    private TextView changeTextView;
    private TextView rateText;
    /**
     * minScale and maxScale bound the scale, and the bar's progress 0 to 200 maps linearly onto
     * this range, so each progress step is 0.005.
     */
    private float minScale = 0.5F;
    private float maxScale = 1.5F;
    /**
     * Preview size in pixels, read once in onCreate and used as the base for every resize.
     */
    public float originalTextSize = 0.0F;
    /**
     * Scale stored under "save_size" when the screen opened, defaulting to 1.0; previews are
     * computed relative to it.
     */
    public float savedScale = 0.0F;
    SharedPreferences prefs;
    Button okButton;

    // Writes the font scale into the system configuration through the hidden
    // ActivityManagerNative API, falling back to updateConfiguration.
    static void applyFontScale(final ChangeFontSizeActivity activity, float fontScale) {
        try {
            // getDefault is static, so it is invoked with a null receiver. Any lookup or
            // invocation failure in this block, such as a missing method, throws and sends control
            // to the second attempt.
            Method getDefaultMethod = Class.forName("android.app.ActivityManagerNative")
                    .getDeclaredMethod("getDefault", null);
            getDefaultMethod.setAccessible(true);
            Object activityManager = getDefaultMethod.invoke(null, null);
            Method getConfigurationMethod = activityManager.getClass().getDeclaredMethod("getConfiguration", null);
            getConfigurationMethod.setAccessible(true);
            Configuration configuration = (Configuration) getConfigurationMethod.invoke(activityManager, null);
            // fontScale is changed on the Configuration object the service returned, and that same
            // object is passed back so the update carries the new scale.
            Field fontScaleField = configuration.getClass().getDeclaredField("fontScale");
            fontScaleField.setAccessible(true);
            fontScaleField.set(configuration, fontScale);
            Class[] parameterTypes = {Configuration.class};
            Object[] arguments = {configuration};
            Method updateMethod = activityManager.getClass().getDeclaredMethod("updatePersistentConfiguration", parameterTypes);
            updateMethod.setAccessible(true);
            updateMethod.invoke(activityManager, arguments);
        } catch (Exception localException) {
            // Repeats the lookup from the start but ends with updateConfiguration instead of the
            // persistent variant; a failure here falls through to the toast.
            try {
                Method getDefaultMethod = Class.forName("android.app.ActivityManagerNative")
                        .getDeclaredMethod("getDefault", null);
                getDefaultMethod.setAccessible(true);
                Object activityManager = getDefaultMethod.invoke(null, null);
                Method getConfigurationMethod = activityManager.getClass().getDeclaredMethod("getConfiguration", null);
                getConfigurationMethod.setAccessible(true);
                Configuration configuration = (Configuration) getConfigurationMethod.invoke(activityManager, null);
                Field fontScaleField = configuration.getClass().getDeclaredField("fontScale");
                fontScaleField.setAccessible(true);
                fontScaleField.set(configuration, fontScale);
                Class[] parameterTypes = {Configuration.class};
                Object[] arguments = {configuration};
                Method updateMethod = activityManager.getClass().getDeclaredMethod("updateConfiguration", parameterTypes);
                updateMethod.setAccessible(true);
                updateMethod.invoke(activityManager, arguments);
                Method updateMethodAgain = activityManager.getClass().getDeclaredMethod("updateConfiguration", parameterTypes);
                updateMethodAgain.setAccessible(true);
                updateMethodAgain.invoke(activityManager, arguments);
            } catch (Exception localException1) {
                // SaveFontSizeTask calls this off the UI thread, where a toast cannot be made.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, R.string.en_change_font_size_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.en_change_font_size);

        changeTextView = ((TextView) findViewById(R.id.tv_change));
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // The size is read in pixels before any scaling. Later calls to setTextSize use
        // TypedValue.COMPLEX_UNIT_PX, so the two agree.
        this.originalTextSize = this.changeTextView.getTextSize();
        this.prefs = getSharedPreferences("config", MODE_PRIVATE);
        this.savedScale = this.prefs.getFloat("save_size", 1.0F);
        // OK without moving the bar keeps the saved scale.
        this.newSize = this.savedScale;
        this.okButton = ((Button) findViewById(R.id.btn_ok));
        this.rateText = ((TextView) findViewById(R.id.cur_rate));
        this.sizeSeekBar = ((SeekBar) findViewById(R.id.sb_size));
        this.sizeSeekBar.setOnSeekBarChangeListener(this);
        float cur_size = this.prefs.getFloat("save_size", 1.0F);
        Log.e("sp------------cur_size", cur_size + "");
        // Maps the saved scale to progress. With 1.0 saved, (1.0 - 0.5) / (1.5 - 0.5) * 200 = 100;
        // with 1.5 it is 200 and with 0.5 it is 0. A saved value outside the range gives progress
        // outside 0..200, which setProgress clamps to the bar's bounds.
        this.sizeSeekBar.setProgress((int) ((cur_size - this.minScale)
                / (this.maxScale - this.minScale) * 200.0F));
        // The label shows progress as a share of the bar's max, times 200, so with a max of 200 a
        // progress of 100 reads "100%". The int cast drops any fraction.
        this.rateText.setText((int) (((float) this.sizeSeekBar.getProgress()
                / this.sizeSeekBar.getMax() * 200.0F)) + "%");
        this.okButton.setOnClickListener(new OkClickListener(this));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.en_actionbar_bg));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The preview changes only when the finger lifts, not on every progress step.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Inverse of the mapping in onCreate: progress 150 gives 0.5 + 150 / 200 * 1.0 = 1.25.
        this.newSize = (this.minScale + seekBar.getProgress() / 200.0F
                * (this.maxScale - this.minScale));
        // Scaling by newSize / savedScale keeps the preview at originalTextSize when the chosen
        // scale equals the saved one. With a 30 px original, savedScale 1.0 and newSize 1.25, the
        // preview becomes 37.5 px.
        this.changeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                this.newSize * this.originalTextSize / this.savedScale);
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Also runs when setProgress in onCreate changes the value, since the listener is attached
        // first, so the label is set even before any drag.
        this.rateText.setText((int) ((float) progress / seekBar.getMax() * 200.0F)
                + "%");
    }

    /**
     * Scale chosen on the bar. It starts as savedScale and is replaced each time the bar is
     * released.
     */
    float newSize;

    /**
     * Dialog id 1 builds the confirm dialog for applying the size; any other id goes to the
     * superclass.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            default:
                dialog = super.onCreateDialog(id);
                break;
            case 1:
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                        this);
                localBuilder.setTitle(R.string.change_size);
                localBuilder.setMessage(R.string.change_size_msg);
                localBuilder.setPositiveButton(R.string.ok,
                        new ConfirmClickListener(this));
                // A null listener on the negative button just dismisses the dialog.
                localBuilder.setNegativeButton(R.string.cancel, null);
                dialog = localBuilder.create();
        }
        return dialog;

    }

    public boolean onMenuItemSelected(int featureId,
            com.actionbarsherlock.view.MenuItem item) {
        // Only the up item is acted on, by closing the screen, but every item is reported as
        // consumed.
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }

    /**
     * Pause and resume are reported to MobclickAgent after the superclass call.
     */
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
