/*
 * Routes KitPermission outcomes to a MineFM: denial calls denied, invoke calls matisse with the
 * request code, and grant does nothing.
 */
package com.ralbenor.waiter.ui;

import abs.kit.KitPermission;

import java.util.List;

public class MineFM$$Handler<T extends MineFM> implements KitPermission.Handler<T> {
    public final void granted(T fm, int request, List<String> list) {
    }

    public final void denied(T fm, int request, List<String> list) {
        fm.denied();
    }

    public final void invoke(T fm, int request) {
        fm.matisse(request);
    }
}
