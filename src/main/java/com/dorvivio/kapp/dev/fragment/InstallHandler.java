/*
 * Turns the integer result codes from the install tasks into UI on the main thread. It closes the
 * fragment's progress dialog, then shows a reboot dialog, a toast or an alert based on msg.what.
 * Codes 7 and 8 come from installFont's theme packing. Any other code, such as the -1 that
 * InstallTask sends when neither file exists, only closes the dialog.
 */
package com.dorvivio.kapp.dev.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.download.ThemeLauncher;
import com.dorvivio.wodecai.R;

final class InstallHandler extends Handler {
    final CustomFontFragment fragment;

    InstallHandler(CustomFontFragment customFontFragment) {
        fragment = customFontFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Dismissing first means every code, known or not, closes the progress dialog; the later
        // dismiss calls repeat this.
        fragment.progressDialog.dismiss();
        switch (msg.what) {
            case 2: // '\002'
                // Codes 2, 4 and 5 all lead to the reboot dialog and differ only in the string
                // shown.
                fragment.showRebootDialog(fragment.getSherlockActivity(), R.string.en_succes_mes_all);
                break;

            case 3: // '\003'
                Toast.makeText(fragment.getSherlockActivity(), fragment.getString(R.string.en_failed_mes), Toast.LENGTH_LONG).show();
                break;

            case 4: // '\004'
                fragment.showRebootDialog(fragment.getSherlockActivity(), R.string.en_succes_mes_zh);
                break;

            case 5: // '\005'
                fragment.showRebootDialog(fragment.getSherlockActivity(), R.string.en_succes_mes_en);
                break;

            case 6: // '\006'
                Toast.makeText(fragment.getSherlockActivity(), fragment.getString(R.string.en_memory_not_enough), Toast.LENGTH_LONG).show();
                break;

            case 7: // '\007'
                fragment.progressDialog.dismiss();
                // Code 7 is installFont's success: the theme manager opens so the theme can be
                // applied, and the toast text depends on isXiaomiOld().
                ThemeLauncher.openThemeManager(fragment.getSherlockActivity());

                if (FontApplication.getInstance().isXiaomiOld()) {
                    Toast.makeText(fragment.getSherlockActivity(), fragment.getString(R.string.en_string_miui_zip_success1), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(fragment.getSherlockActivity(), fragment.getString(R.string.en_string_miui_zip_success), Toast.LENGTH_LONG).show();
                }

                break;

            case 8: // '\b'
                Toast.makeText(fragment.getSherlockActivity(), fragment.getString(R.string.en_string_miui_zip_failed), Toast.LENGTH_LONG).show();
                break;

            case 14: // '\016'
                fragment.progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getSherlockActivity());
                builder.setTitle(R.string.en_title);
                builder.setMessage(R.string.en_install_mes_samsungS4_success);
                // The OK button only closes this alert, through DismissDialogListener.
                builder.setPositiveButton(R.string.en_ok, new DismissDialogListener(this)).show();
                break;

            case 15: // '\017'
                fragment.progressDialog.dismiss();
                // This toast text is a literal rather than a string resource, so it is not
                // translated.
                Toast.makeText(fragment.getSherlockActivity(), "sorry,failed", Toast.LENGTH_LONG).show();
                break;

            // Unknown codes, including -1, only reach the final dismiss.
            default:
                break;
        }
        fragment.progressDialog.dismiss();
    }
}
