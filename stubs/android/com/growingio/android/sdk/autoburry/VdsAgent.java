/*
 * Static hooks with the analytics agent's signatures. Each returns at once, so no view, click or
 * page event is recorded.
 */
package com.growingio.android.sdk.autoburry;

import android.content.Intent;
import android.view.View;

/**
 * Stands in for the GrowingIO analytics agent (auto-tracking hooks). Analytics is an outside
 * service, so every hook does nothing.
 */
public final class VdsAgent {

    private VdsAgent() {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void onClick(Object object, View view) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void showDialogFragment(Object dialogFragment, Object manager, String tag) {
    }

    public static void showToast(android.widget.Toast toast) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onProgressChangedStart(View webView, int progress) {
    }

    public static void onProgressChangedEnd(View webView, int progress) {
    }
}
