/*
 * Forwards permission results to RenewalUI: granted calls ui.granted(), denied calls ui.denied(),
 * and invoke does nothing.
 */
package com.ralbenor.waiter.ui;

import abs.kit.KitPermission;

import java.util.List;

public class RenewalUI$$Handler<T extends RenewalUI> implements KitPermission.Handler<T> {
    @Override
    public final void invoke(T ui, int requestCode) {}

    @Override
    public final void granted(T ui, int requestCode, List<String> permissions) {ui.granted();}

    @Override
    public final void denied(T ui, int requestCode, List<String> permissions) {ui.denied();}
}
