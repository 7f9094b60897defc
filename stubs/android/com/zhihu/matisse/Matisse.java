// Stand-in for com.zhihu.matisse.Matisse of Matisse (zhihu/Matisse 0.5.x), which no registry serves.
// Backed by the system's picker: SelectionCreator.forResult fires ACTION_GET_CONTENT for images with
// startActivityForResult on the given Activity or support Fragment; obtainResult reads the picked
// Uri(s) back from the result intent (getClipData for several, getData for one).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

  private final Activity activity;
  private final Fragment fragment;

  private Matisse(Activity activity, Fragment fragment) {
    this.activity = activity;
    this.fragment = fragment;
  }

  public static Matisse from(Activity activity) {
    return new Matisse(activity, null);
  }

  public static Matisse from(Fragment fragment) {
    return new Matisse(fragment.getActivity(), fragment);
  }

  public SelectionCreator choose(Set<MimeType> mimeTypes) {
    return new SelectionCreator(this, mimeTypes);
  }

  public static List<Uri> obtainResult(Intent data) {
    List<Uri> uris = new ArrayList<>();
    ClipData clip = data.getClipData();
    if (clip != null) {
      for (int i = 0; i < clip.getItemCount(); i++) {
        uris.add(clip.getItemAt(i).getUri());
      }
    } else if (data.getData() != null) {
      uris.add(data.getData());
    }
    return uris;
  }

  void startForResult(Intent intent, int requestCode) {
    if (fragment != null) {
      fragment.startActivityForResult(intent, requestCode);
    } else {
      activity.startActivityForResult(intent, requestCode);
    }
  }
}
