/*
 * Formats a duration for display and adds an hour field only when it is needed.
 */
package util

import java.util.Locale

/**
 * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on (the code's formatTime under its several
 * names: ec.w_2.R, util.formatTime, PermissionNames.formatTime).
 */
fun formatTime(ms: Long): String {
    // Negative input is clamped to 0 s, which gives 00:00.
    val totalSeconds = (ms / 1000).coerceAtLeast(0)
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    // For example, 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s and gives 1:02:05, while
    // 65,000 ms gives 01:05. Locale.ROOT keeps the digits ASCII.
    return if (hours > 0) String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
}
