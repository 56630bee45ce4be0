/*
 * Handles the result of a Firebase Remote Config task in one of two ways, chosen by key. With key
 * 0 the context must be MyApp, and on success the app-open ad unit id is set from the "testKeyAOA"
 * value. Any other key expects MainActivity; on success it saves "capping_ads" to private
 * preferences and, when "isShowUMP" is true, starts a User Messaging Platform consent info update.
 */
package app.di

import android.content.Context
import android.content.ContextWrapper
import com.syderex.lorrovia.ui.activity.AdsInitListener
import app.listeners.DispatchingListener
import com.syderex.lorrovia.MyApp
import com.syderex.lorrovia.ui.activity.MainActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The context is cast to a concrete type depending on key, so pairing a key with the wrong context
 * type throws ClassCastException.
 */
class ConfigCompleteListener(val context:ContextWrapper, val remoteConfig:FirebaseRemoteConfig,val key: Int): OnCompleteListener<Boolean>{
    override fun onComplete(task: Task<Boolean>) {
        when(key){
            0-> {
                val mContext = context as MyApp

                // A failed task leaves appOpenAdUnitId unchanged.
                if (task.isSuccessful) {
                    val test = remoteConfig.getString("testKeyAOA")

                    // Only the exact string "a" selects the first ad unit id; any other value
                    // selects the second.
                    mContext.appOpenAdUnitId = if (test == "a") {
                        "ca-app-pub-0000000000000000/1111111111"
                    } else {
                        "ca-app-pub-0000000000000000/2222222222"
                    }
                }
            }

            else ->{
                val mContext = context as MainActivity
                if (task.isSuccessful) {
                    // The Long value is narrowed with toInt, so any value outside the Int range
                    // wraps around.
                    val countAds = remoteConfig.getLong("capping_ads").toInt()

                    // apply() writes the preference asynchronously, so a read started right after
                    // this line may still see the old value.
                    mContext.getSharedPreferences("PRANK-EFFECT", Context.MODE_PRIVATE).edit().putInt("capping_ads",countAds).apply()

                    if (remoteConfig.getBoolean("isShowUMP")){
                        // Consent requests are sent with the user not tagged as under the age of
                        // consent.
                        val params = ConsentRequestParameters
                            .Builder()
                            .setTagForUnderAgeOfConsent(false)
                            .build()

                        val consentInformation = UserMessagingPlatform.getConsentInformation(mContext)
                        // The ConsentInformation is stored on the activity before the update
                        // request is issued.
                        mContext.consentInformation = consentInformation
                        // A successful update is reported to AdsInitListener with the activity,
                        // and a failure is reported to DispatchingListener(10).
                        consentInformation.requestConsentInfoUpdate(
                            mContext,
                            params,
                            AdsInitListener(mContext),
                            DispatchingListener(10)
                        )
                    }

                }
            }
        }
    }



}
