// Stand-in for com.zxy.tiny.callback.FileCallback of Tiny (Sunzxyong/Tiny 1.1.x), which no registry
// serves: the result of a file compression, delivered on the main thread.
package com.zxy.tiny.callback;

public interface FileCallback {

  /**
   * @param isSuccess whether the compressed file was written
   * @param outfile absolute path of the compressed JPEG (null on failure)
   * @param t the cause of a failure (null on success)
   */
  void callback(boolean isSuccess, String outfile, Throwable t);
}
