/*
 * Shows a marketing QR image that the server provides. The request in onRMLoading sends "1" and
 * the current user id, and the returned string is loaded into the image by Glide. A failure goes
 * to the failure state with the server's message. The static createQRImage turns any text into a
 * black and white bitmap. PayQrcodeUI uses it to draw the pay link.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.kit.KitSystem;
import abs.ui.AbsUI;
import abs.view.Toolbar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbenor.waiter.GlideApp;
import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.tools.Tools;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrcodeUI extends AbsUI {

    @BindView(R.id.qrcode)
    ImageView qrcode;

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
        return builder
                .title("营销二维码")
                .build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_qrcode;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // The toolbar is recoloured before the views are bound.
        Tools.toolbar2Blue(getToolbar());
        ButterKnife.bind(this);

        // This enters the loading state, and the request itself is made in onRMLoading.
        uiLoading(true);
    }

    @Override
    public void onRMLoading() {
        super.onRMLoading();
        //请求营销二维码
        Api.ask(WaiterAsk.class)
                .qrcode("1", KitSystem.uid())
                .enqueue(new abs.Callback<Abs<String>>() {
                    @Override
                    public void success(Abs<String> response) {
                        uiHide();
                        GlideApp.with(getUI())
                                .load(response.data())
                                .into(qrcode);
                    }

                    @Override
                    public void failure(int code, String msg) {
                        uiFailure(msg);
                    }
                });
    }

    //生成二维码
    public static Bitmap createQRImage(String url, final int width, final int height) {
        // Returns null for a null or empty url or when encoding fails, so callers must accept a
        // null bitmap.
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // UTF-8 makes sure non-ASCII characters in the text encode correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hints);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // The matrix is the requested size, so each (x, y) maps to one pixel. The pixels are
            // laid out row by row, e.g. with width 500 the point (3, 2) lands at index 1003.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // The stride equals the width because the pixel array holds exactly one row after
            // another with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
