package com.ralbenor.waiter.tools;

import abs.view.Toolbar;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.ralbenor.waiter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * App helpers: exact decimal arithmetic for money, picker builders, keyboard, Uri to file path and
 * the blue toolbar style.
 */
public class Tools {

    /**
     * Money values often arrive as float fields widened to double (e.g. 99.9f becomes
     * 99.90000152587891); such a value is read as the float's own decimal text ("99.9"), any other
     * double as its shortest decimal text.
     */
    private static BigDecimal decimal(double value) {
        // 0.5 equals its float and reads as "0.5"; 0.1 does not equal its float, so it reads as
        // "0.1" from its shortest double text.
        return (double) (float) value == value ? new BigDecimal(Float.toString((float) value)) : BigDecimal.valueOf(value);
    }

    public static double add(double a, double b) {
        // Example: add(0.1, 0.2) returns 0.3, where plain double addition returns
        // 0.30000000000000004.
        return decimal(a).add(decimal(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return decimal(a).subtract(decimal(b)).doubleValue();
    }

    public static double mul(double a, double b) {
        // The product is exact before the final conversion: mul(0.1, 3) returns 0.3.
        return decimal(a).multiply(decimal(b)).doubleValue();
    }

    /** Rounded half-up to 10 decimals. */
    public static double div(double a, double b) {
        // Example: div(1, 3) gives 0.3333333333; a zero divisor throws ArithmeticException.
        return decimal(a).divide(decimal(b), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /** Option picker builder; the caller adds its title and builds. */
    public static OptionsPickerBuilder options(Context context, OnOptionsSelectListener listener) {
        return new OptionsPickerBuilder(context, listener);
    }

    /** Date picker builder; the caller adds its title and type and builds. */
    public static TimePickerBuilder time(Context context, OnTimeSelectListener listener) {
        return new TimePickerBuilder(context, listener);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown; the view's window token names the window
        // to hide it from.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A readable file path for a picked image: a file Uri gives its path; a Uri of the app's own
     * FileProvider (authority) is mapped back to its file through the provider's paths; any other
     * content Uri (the system picker's) is copied into the cache dir.
     */
    public static String getUriToFilePath(Context context, String authority, Uri uri) {
        try {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            // Only Uris under the caller's authority take the reflective path; any other content
            // Uri is copied.
            if (authority.equals(uri.getAuthority())) {
                // FileProvider (support 27.0.2) has no public Uri-to-File lookup; its own path
                // strategy, built from the provider's meta-data paths, does it.
                Method strategy = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
                strategy.setAccessible(true);
                Method fileForUri = Class.forName(FileProvider.class.getName() + "$PathStrategy").getMethod("getFileForUri", Uri.class);
                fileForUri.setAccessible(true);
                // getPathStrategy is static, hence the null receiver; it builds the strategy from
                // the provider's paths for this authority.
                return ((File) fileForUri.invoke(strategy.invoke(null, context, authority), uri)).getPath();
            }
            // Each call writes a new file, named by the millisecond and without an extension.
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | ReflectiveOperationException e) {
            // An unreadable stream and a failed reflective lookup both surface as
            // IllegalArgumentException carrying the cause.
            throw new IllegalArgumentException("no file for " + uri, e);
        }
    }

    /**
     * Blue toolbar with white title and back arrow; the divider takes the bar's colour.
     */
    public static void toolbar2Blue(Toolbar toolbar) {
        toolbar.setBackgroundResource(R.color.abs_toolbar_background);
        toolbar.setDivider(R.color.abs_toolbar_background);
        toolbar.getTitleView().setTextColor(toolbar.getResources().getColor(R.color.white));
        toolbar.bindButtonDrawableAndText(toolbar.getBackView(), null, toolbar.getResources().getDrawable(R.drawable.abs_toolbar_back_white));
    }
}
