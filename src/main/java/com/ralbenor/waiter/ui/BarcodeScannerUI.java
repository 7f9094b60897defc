package com.ralbenor.waiter.ui;

import abs.ui.AbsUI;
import abs.view.Toolbar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ralbenor.waiter.R;

/**
 * Scans a code for RenewalUI (request 1000): on a hit the text goes back under "extra:item" with
 * RESULT_OK and the screen finishes.
 */
public class BarcodeScannerUI extends AbsUI {

    @BindView(R.id.scanner)
    FrameLayout scanner;

    /** Stands in for the camera preview inside scanner: shows the last frame handed in. */
    private ImageView preview;

    @Override
    public int bindUILayout() {
        return R.layout.ui_barcode_scanner;
    }

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder titleBuilder) {
        return titleBuilder.title("扫一扫").build();
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        ButterKnife.bind(this);
        // Camera stand-in: this is where the device camera would be opened into scanner. No camera
        // exists here, so frames arrive through onFrame(Bitmap) instead.
        preview = new ImageView(this);
        scanner.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Camera stand-in hook: the camera would hand each preview frame here; a test hands in a
     * Bitmap (e.g. one with a QR code). The frame is decoded with ZXing; on a hit the screen
     * returns RESULT_OK with the text under "extra:item" and finishes.
     *
     * @return true when a code was found in the frame, false to wait for the next frame
     */
    public boolean onFrame(Bitmap frame) {
        preview.setImageBitmap(frame);
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One int per pixel, e.g. 57,600 for a 240x240 frame; getPixels fills it row by row with a
        // stride of width.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // A fresh MultiFormatReader per frame tries its default formats on the binarized
            // luminance of the pixels.
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            // RenewalUI reads the code under "extra:item"; finish() delivers it with RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("extra:item", text));
            finish();
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }
}
