// Stand-in for com.zhihu.matisse.SelectionCreator of Matisse (zhihu/Matisse 0.5.x), which no registry
// serves: collects the choice (mime types, how many) and asks the system's picker for it.
package com.zhihu.matisse;

import android.content.Intent;

import java.util.Set;

public final class SelectionCreator {

  private final Matisse matisse;
  private final Set<MimeType> mimeTypes;
  private int maxSelectable = 1;

  SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
    this.matisse = matisse;
    this.mimeTypes = mimeTypes;
  }

  public SelectionCreator maxSelectable(int maxSelectable) {
    this.maxSelectable = maxSelectable;
    return this;
  }

  public void forResult(int requestCode) {
    String[] types = new String[mimeTypes.size()];
    int i = 0;
    for (MimeType type : mimeTypes) {
      types[i++] = type.toString();
    }
    // Unlike Matisse, maxSelectable here only allows several picks and caps nothing.
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
        .setType("image/*")
        .addCategory(Intent.CATEGORY_OPENABLE)
        .putExtra(Intent.EXTRA_MIME_TYPES, types)
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
    matisse.startForResult(intent, requestCode);
  }
}
