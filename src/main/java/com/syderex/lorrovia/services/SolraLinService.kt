/*
 * Shows a full-screen, at first invisible image window over other apps from a foreground service
 * and loads a remote image into it. onCreate builds a FrameLayout holding one ImageView and adds
 * it through the lazily fetched WindowManager. onStartCommand takes one of two paths. On a start
 * it posts the notification, goes foreground and loads the image named by the
 * "source_crack_effect" extra. On the "stop_crack_effect" action, which that notification's
 * PendingIntent sends, it reopens MainActivity and stops itself. The companion isRunning flag is
 * shared with MainActivity, whose onStart stops the service when the flag is set.
 */
package com.syderex.lorrovia.services

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import app.prank.toast.ToastUtils
import assetpack.PermissionChecker
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import common.PermissionNames

class SolraLinService : Service() {
    companion object {
        /**
         * Plain process-wide flag: set after startForeground on the start path, cleared on the
         * stop action and in onDestroy, and read by MainActivity.onStart.
         */
        var isRunning: Boolean = false
    }

    var overlayLayout: FrameLayout? = null
    var imageView: ImageView? = null
    val notificationId = 696

    /**
     * Lazy because a Service has no base context while it is being constructed, so
     * getSystemService must wait until onCreate or later.
     */
    val windowManagerLazy: Lazy<WindowManager> = lazy {
        getSystemService(WINDOW_SERVICE) as WindowManager
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()
        if (overlayLayout == null) {
            overlayLayout = FrameLayout(this).also {
                it.addView(ImageView(this).also { img ->
                    imageView = img
                }, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }

            // Apps need TYPE_APPLICATION_OVERLAY for overlay windows from API 26; older releases
            // use TYPE_PHONE.
            val overlayType = if (PermissionChecker.isSdkAtLeast(26)) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            val screenWidth = PermissionNames.getScreenWidth(this)
            // The height is the screen height plus a dimension resource read by raw id, so the
            // window is taller than the reported screen.
            val screenHeight = PermissionNames.getScreenHeight(this) + resources.getDimension(2131165805).toInt()

            // NOT_FOCUSABLE leaves key and keyboard input with the app below, NOT_TOUCH_MODAL
            // sends touches outside the window to the windows behind, LAYOUT_NO_LIMITS lets the
            // oversized window extend past the screen, and TRANSLUCENT lets transparent pixels
            // show through.
            val layoutParams = WindowManager.LayoutParams(
                screenWidth, screenHeight, overlayType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                        WindowManager.LayoutParams.FLAG_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            ).apply {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            // The window is still touchable at this point, so the first tap on it reaches the
            // layout's click listener below.
            imageView?.visibility = View.INVISIBLE
            windowManagerLazy.value.addView(overlayLayout, layoutParams)
            // The first tap shows the image; the window then lets touches through to the apps below.
            overlayLayout?.setOnClickListener {
                imageView?.visibility = View.VISIBLE
                // This is the same layoutParams object that was passed to addView. Adding
                // NOT_TOUCHABLE and reapplying it sends every later touch to the windows below, so
                // this listener cannot fire again.
                layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                windowManagerLazy.value.updateViewLayout(overlayLayout, layoutParams)
            }
        }
    }

    override fun onDestroy() {
        // overlayLayout is non-null only after onCreate built the layout and added it.
        if (overlayLayout != null) windowManagerLazy.value.removeView(overlayLayout)
        super.onDestroy()
        isRunning = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // Only the exact stop action string counts; a null intent or any other action takes the
        // start path.
        val isStopCommand = intent != null &&
                action != null &&
                action == "stop_crack_effect"
        if (isStopCommand) {
            isRunning = false

            // An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK.
            Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                startActivity(this)
            }

            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                .cancel(notificationId)
            stopForeground(true)
            // stopSelf leads to onDestroy, which removes the overlay window.
            stopSelf()
        } else {
            val channelId = "crack_effect_channel"
            // Notification channels exist only from API 26, and creating a channel whose id
            // already exists does not add a second one.
            if (PermissionChecker.isSdkAtLeast(26)) {
                NotificationChannel(
                    channelId, "crack_effect", NotificationManager.IMPORTANCE_DEFAULT
                ).also {
                    (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                        .createNotificationChannel(it)
                }
            }

            // Tapping the notification sends the stop action back to this service
            val pendingIntent: PendingIntent = PendingIntent.getService(
                this, 0, Intent(this, SolraLinService::class.java).apply {
                    this.action = "stop_crack_effect"
                },
                if (PermissionChecker.isSdkAtLeast(31)) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )

            val notification = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setContentTitle(resources.getString(R.string.notification_crack_title))
                .setContentText(resources.getString(R.string.notification_crack_message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .build()
            // Reusing the same notification id means repeated starts replace the notification
            // instead of adding another.
            startForeground(notificationId, notification)

            isRunning = true

            // A missing extra becomes an empty string and is passed to Glide as it is.
            val source_uri: String = intent?.getStringExtra("source_crack_effect") ?: ""
            // Without a network only a toast is shown, but the service stays in the foreground and
            // the window stays in place with no image.
            if (PermissionChecker.isNetworkAvailable(this)) {
                imageView?.let {
                    // centerCrop fills the whole window-sized ImageView, and dontAnimate shows the
                    // image without a transition.
                    Glide.with(it).load(source_uri).centerCrop().dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(it)
                }

            } else {
                ToastUtils.showToast(this, R.string.noti_no_internet)
            }
        }
        // START_NOT_STICKY means the system does not recreate the service if its process is
        // killed.
        return START_NOT_STICKY
    }

}
