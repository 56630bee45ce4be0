// Stand-in for Play in-app update com.google.android.play.core.appupdate.AppUpdateInfo: no update available.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    public int updateAvailability() { return UpdateAvailability.UPDATE_NOT_AVAILABLE; }

    public boolean isUpdateTypeAllowed(int appUpdateType) { return false; }
}
