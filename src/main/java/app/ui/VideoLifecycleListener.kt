/*
 * Video callbacks for native ads with video, using base class behaviour.
 */
package app.ui

import com.google.android.gms.ads.VideoController

class VideoLifecycleListener : VideoController.VideoLifecycleCallbacks() {

}
