package com.ralbenor.waiter;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty module that only lets Glide generate its API for the app.
 */
public class WaiterGlide extends AppGlideModule {
}
