/*
 * Reacts only to the boot-completed broadcast, passing the non-null context to ImageLoader.load
 * and ignoring every other action.
 */
package com.syderex.lorrovia.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import loader.ImageLoader

class WakeUpAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_BOOT_COMPLETED == intent?.action) {
            context?.let { ImageLoader.load(it) }
        }
    }
}
