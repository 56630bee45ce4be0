// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxError.
package com.applovin.mediation;

public interface MaxError {
    /** MaxErrorCode.NO_FILL of the real SDK. */
    int NO_FILL = 204;

    int getCode();

    String getMessage();

    /** The error every stand-in load reports. */
    MaxError NO_FILL_ERROR = new MaxError() {
        @Override public int getCode() { return NO_FILL; }
        @Override public String getMessage() { return "No Fill"; }
    };
}
