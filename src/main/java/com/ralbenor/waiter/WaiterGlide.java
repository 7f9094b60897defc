/*
 * Registers the app's Glide module, keeping Glide's default settings.
 */
package com.ralbenor.waiter;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class WaiterGlide extends AppGlideModule {
}
