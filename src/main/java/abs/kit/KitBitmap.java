package abs.kit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers.
 */
public final class KitBitmap {

    private KitBitmap() {
    }

    /**
     * PNG bytes of the bitmap; the bitmap is kept.
     */
    public static byte[] convert2Bytes(Bitmap bitmap) {
        return convert2Bytes(bitmap, false);
    }

    /**
     * PNG bytes of the bitmap, recycling it afterwards when asked.
     */
    public static byte[] convert2Bytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycled only after compress has read the pixels; the bitmap cannot be drawn after
            // this.
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Decodes the file sampled down (by powers of two) to no less than reqWidth x reqHeight.
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Keeps doubling while the doubled sample still covers both bounds. Example: 4000x3000 for
        // 1000x700 gives 4 (1000x750), because 8 would give 500x375.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
