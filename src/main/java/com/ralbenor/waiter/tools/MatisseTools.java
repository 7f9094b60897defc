package com.ralbenor.waiter.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;

/**
 * Image picking for the certification photos, the bank card OCR and the avatar: the result comes
 * back to onActivityResult with the request code, read with Matisse.obtainResult(data).
 */
public class MatisseTools {

    public static void selectAlbum(Activity activity, int maxSelectable, int requestCode) {
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(maxSelectable).forResult(requestCode);
    }

    public static void selectAlbum(Fragment fragment, int maxSelectable, int requestCode) {
        Matisse.from(fragment).choose(MimeType.ofImage()).maxSelectable(maxSelectable).forResult(requestCode);
    }

    /**
     * Starts the system crop (square, 300x300 JPEG) of source for the fragment's result under
     * requestCode.
     *
     * @return the file Uri the crop writes to, read once the result arrives
     */
    public static Uri crop(Fragment fragment, Uri source, int requestCode) {
        Context context = fragment.getContext();
        // Prefers the external cache; getExternalCacheDir returns null when shared storage is
        // unavailable, and then the internal cache is used.
        File dir = context.getExternalCacheDir() == null ? context.getCacheDir() : context.getExternalCacheDir();
        // A millisecond-stamped name gives each crop its own file, so an earlier result is not
        // overwritten.
        Uri output = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
        // return-data false makes the crop write into EXTRA_OUTPUT instead of passing a bitmap
        // back in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("outputX", 300)
                .putExtra("outputY", 300)
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, output);
        fragment.startActivityForResult(intent, requestCode);
        return output;
    }
}
