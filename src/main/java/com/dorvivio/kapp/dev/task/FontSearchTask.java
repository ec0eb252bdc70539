/*
 * Searches the application's system font groups for fonts whose names start with the given text
 * and passes the matches to a SearchListener. doInBackground walks every group on a worker thread
 * and publishes the whole result list once through publishProgress. The listener then receives
 * onResultsReady and afterwards onSearchDone on the UI thread.
 */
package com.dorvivio.kapp.dev.task;

import android.os.AsyncTask;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.kapp.dev.model.FontInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FontSearchTask extends AsyncTask<String, List<FontInfo>, Integer> {
  SearchListener listener;

  public FontSearchTask(final SearchListener listener) {
    super();
    this.listener = listener;
  }

  @Override
  protected final Integer doInBackground(final String... params) {
    final List<FontGroup> systemFonts = FontApplication.getInstance().getSystemFonts();
    final List<FontInfo> list = new ArrayList<FontInfo>();
    if (systemFonts != null && systemFonts.size() > 0) {
      final Iterator<FontGroup> groupIterator = systemFonts.iterator();
      while (groupIterator.hasNext()) {
        final List<FontInfo> fonts = groupIterator.next().getFonts();
        if (fonts != null && fonts.size() > 0) {
          final Iterator<FontInfo> fontIterator = fonts.iterator();
          while (fontIterator.hasNext()) {
            final FontInfo fontInfo = fontIterator.next();
            // Case-sensitive prefix match on params[0]; a null query or null font name throws.
            if (fontInfo.getFontName().startsWith(params[0])) {
              list.add(fontInfo);
            }
          }
        }
      }
    }
    this.publishProgress(new List[]{list});
    // 0 means at least one match and 1 means none; onPostExecute ignores this value.
    return list.size() > 0 ? 0 : 1;
  }

  @Override
  protected final void onPostExecute(final Integer result) {
    super.onPostExecute(result);
    this.listener.onSearchDone();
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected final void onProgressUpdate(final List<FontInfo>... values) {
    super.onProgressUpdate(values);
    this.listener.onResultsReady(values[0]);
  }
}
