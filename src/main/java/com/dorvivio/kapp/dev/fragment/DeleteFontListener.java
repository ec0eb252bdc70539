/*
 * Deletes a font when the user confirms the dialog opened by FontItemLongClickListener: it removes
 * the font file from storage and the entry at the stored position from the fragment's fontList.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.DialogInterface;

import com.dorvivio.kapp.dev.model.FontInfo;

import java.io.File;

final class DeleteFontListener implements DialogInterface.OnClickListener {
    final FontItemLongClickListener listener;
    private final int position;

    DeleteFontListener(FontItemLongClickListener fontItemLongClickListener,
            int pos) {
        listener = fontItemLongClickListener;
        position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FontInfo fontInfo = listener.fragment.fontList.get(position);
        String fontpath = fontInfo.getZhLocalPath();
        // The zh path is preferred, and a null or blank one falls back to the en path; if both are
        // blank no file is touched, but the list entry is still removed.
        if (fontpath == null || fontpath.trim().length() == 0) {
            fontpath = fontInfo.getEnLocalPath();
        }
        if (fontpath != null && fontpath.trim().length() > 0) {
            File file = new File(fontpath);
            if (file.exists()) {
                file.delete();
            }
        }
        listener.fragment.fontList.remove(position);
    }
}
