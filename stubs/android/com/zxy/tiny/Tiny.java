// Stand-in for com.zxy.tiny.Tiny (Sunzxyong/Tiny 1.1.x), which no registry serves: compresses an image
// file. On a background thread it decodes the source (sampled down), scales it to fit the options'
// width x height (or a longest side of 1280 px when they are 0; never up), writes it as a JPEG of the
// options' quality to options.outfile or to a new file in the cache dir of the Application given to
// init(), and calls the FileCallback on the main thread with (isSuccess, outfile, throwable).
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Tiny {

  private static final int DEFAULT_MAX_SIDE = 1280;
  private static final Tiny INSTANCE = new Tiny();
  private Application application;

  public static Tiny getInstance() {
    return INSTANCE;
  }

  public void init(Application application) {
    this.application = application;
  }

  public Source source(String path) {
    return new Source(path);
  }

  public static class FileCompressOptions {
    /** Largest width / height of the result in px; 0 and 0 = longest side 1280. */
    public int width;
    public int height;
    /** JPEG quality, 0-100. */
    public int quality = 76;
    /** Where to write; null = a new file in the app cache dir. */
    public String outfile;
  }

  public class Source {
    private final String path;

    Source(String path) {
      this.path = path;
    }

    public FileCompress asFile() {
      return new FileCompress(path);
    }
  }

  public class FileCompress {
    private final String path;
    private FileCompressOptions options = new FileCompressOptions();

    FileCompress(String path) {
      this.path = path;
    }

    public FileCompress withOptions(FileCompressOptions options) {
      this.options = options;
      return this;
    }

    public void compress(final FileCallback callback) {
      final Handler main = new Handler(Looper.getMainLooper());
      new Thread(new Runnable() {
        @Override public void run() {
          String outfile = null;
          Throwable error = null;
          try {
            outfile = write(path, options);
          } catch (Throwable t) {
            error = t;
          }
          final String result = outfile;
          final Throwable failure = error;
          main.post(new Runnable() {
            @Override public void run() {
              callback.callback(failure == null, result, failure);
            }
          });
        }
      }, "tiny-compress").start();
    }
  }

  private String write(String path, FileCompressOptions options) throws IOException {
    if (application == null && options.outfile == null) {
      throw new IllegalStateException("Tiny.getInstance().init(Application) was not called");
    }
    if (path == null || !new File(path).isFile()) {
      throw new FileNotFoundException("no such file: " + path);
    }
    BitmapFactory.Options decode = new BitmapFactory.Options();
    decode.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, decode);
    if (decode.outWidth <= 0 || decode.outHeight <= 0) {
      throw new IOException("not an image: " + path);
    }
    float scale = options.width > 0 && options.height > 0
        ? Math.min((float) options.width / decode.outWidth, (float) options.height / decode.outHeight)
        : (float) DEFAULT_MAX_SIDE / Math.max(decode.outWidth, decode.outHeight);
    scale = Math.min(scale, 1f);
    int width = Math.max(1, Math.round(decode.outWidth * scale));
    int height = Math.max(1, Math.round(decode.outHeight * scale));
    decode.inJustDecodeBounds = false;
    decode.inSampleSize = 1;
    while (decode.outWidth / (decode.inSampleSize * 2) >= width
        && decode.outHeight / (decode.inSampleSize * 2) >= height) {
      decode.inSampleSize *= 2;
    }
    Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
    if (bitmap == null) {
      throw new IOException("cannot decode " + path);
    }
    if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
      bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
    File out = options.outfile != null ? new File(options.outfile)
        : File.createTempFile("tiny-", ".jpg", application.getCacheDir());
    OutputStream stream = new FileOutputStream(out);
    try {
      if (!bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, stream)) {
        throw new IOException("cannot write " + out);
      }
    } finally {
      stream.close();
    }
    return out.getAbsolutePath();
  }
}
