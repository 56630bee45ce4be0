/*
 * Sorts the active connection into a small integer code and a matching text label, and builds
 * random letter-and-digit strings from a 62-character alphabet.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Random;

public class NetworkUtils {
    public static String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";


    /**
     * Returns 2 for Wi-Fi. On mobile it returns 3 only for UMTS while not roaming, and 4
     * otherwise, so LTE gives 4 and roaming UMTS gives 4. It returns 0 when there is no active
     * network, the type is neither Wi-Fi nor mobile, or the telephony service is missing.
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            int nType = activeNetInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 2;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = activeNetInfo.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) return 0;
                netType = nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        && !telephonyManager.isNetworkRoaming() ? 3 : 4;
            }
        }
        return netType;
    }

    public static String getNetworkName(Context context) {
        // Any code other than 2, 3 or 4, including the 0 for no network, maps to the empty string.
        switch (getNetworkType(context)) {
            case 2:
                return "wifi";
            case 3:
                return "3G";
            case 4:
                return "2G/4G";
            default:
                return "";
        }
    }

    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        // Each index from nextInt(62) falls in 0..61, so alphabet must keep at least 62
        // characters. A length of zero or less yields an empty string.
        for(int i=0;i<length;i++) {
            int number = random.nextInt(62);
            stringBuffer.append(alphabet.charAt(number));
        }
        return stringBuffer.toString();
    }
}
