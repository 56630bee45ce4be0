/*
 * Sets the minimum Remote Config fetch interval to 3600 seconds, so fetches within an hour reuse
 * cached values.
 */
package com.syderex.lorrovia.ui.activity

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfigSettingsInit : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        builder.apply {
            minimumFetchIntervalInSeconds = 3600
        }
    }
}
