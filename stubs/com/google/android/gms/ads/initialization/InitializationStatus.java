// Stand-in for AdMob's com.google.android.gms.ads.initialization.InitializationStatus (empty).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
