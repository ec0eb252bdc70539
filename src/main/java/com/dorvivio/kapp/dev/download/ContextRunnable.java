/*
 * Calls FontManager.fetchAndCacheOnlineFonts with the given context and true, so the call can be
 * handed to a thread or handler.
 */
package com.dorvivio.kapp.dev.download;

import android.content.Context;

final class ContextRunnable implements Runnable {
    private final Context context;

    ContextRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        FontManager.fetchAndCacheOnlineFonts(context, true);
    }
}
