package app.content

/**
 * Length and playback position of a video, in milliseconds.
 */
data class VideoDetail(val duration: Long = 0, val currentPosition: Long = 0)
