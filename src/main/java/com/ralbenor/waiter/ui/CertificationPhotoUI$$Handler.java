/*
 * Routes the permission kit's callbacks to the photo screen: invoke opens the album picker with
 * the same request code, denied shows a hint, and granted does nothing.
 */
package com.ralbenor.waiter.ui;

import abs.kit.KitPermission;

import java.util.List;

public class CertificationPhotoUI$$Handler<T extends CertificationPhotoUI> implements KitPermission.Handler<T> {
    @Override
    public final void invoke(T ui, int requestCode) {
        ui.matisse(requestCode);
    }

    @Override
    public final void granted(T ui, int requestCode, List<String> list) {
    }

    @Override
    public final void denied(T ui, int requestCode, List<String> list) {
        ui.denied();
    }
}
