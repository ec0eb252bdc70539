/*
 * Callbacks through which FontSearchTask delivers its matches and signals its end.
 */
package com.dorvivio.kapp.dev.task;

import com.dorvivio.kapp.dev.model.FontInfo;

import java.util.List;

public interface SearchListener {
  void onResultsReady(final List<FontInfo> results);

  void onSearchDone();
}
