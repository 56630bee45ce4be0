/*
 * A Parcelable advert record built on AdvertData: the Parcel constructor reads and writeToParcel
 * writes the inherited fields in one fixed order, so the two lists must change together. Two
 * fields travel as JSON text: extra is written as a JsonObject's string form and adObject goes
 * through AdObject.toJson and AdObject.fromJson, with null written and read back as an unset
 * field. isAvailable adds an ad-object check in front of the inherited check.
 */
package com.fenreria.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;

public class AdBundle extends AdvertData {

    public AdBundle() {
    }

    public static final Creator<AdBundle> CREATOR = new Creator<AdBundle>() {
        public AdBundle createFromParcel(Parcel in) {
            return new AdBundle(in);
        }

        public AdBundle[] newArray(int size) {
            return new AdBundle[size];
        }
    };

    /**
     * Every read below follows the write order in writeToParcel field for field, including the
     * long and the typed arrays.
     */
    public AdBundle(Parcel in) {
        this.impressionId = in.readString();
        this.styleId = in.readString();
        this.type = in.readString();
        this.orderId = in.readString();
        this.sid = in.readString();
        this.crid = in.readString();
        this.clickId = in.readString();
        this.source = in.readString();
        this.billType = in.readString();
        this.landingPageVersion = in.readLong();
        // extra is carried as JSON text; a null string skips parsing and leaves extra as it was.
        String extraStr = in.readString();
        if (extraStr != null) {
            this.extra = new GsonBuilder().create().fromJson(extraStr, com.google.gson.JsonObject.class);
        }
        this.impTrackers = in.createTypedArray(AdImpTracker.CREATOR);
        this.clickTrackers = in.createStringArray();
        this.config = in.readParcelable(Config.class.getClassLoader());
        this.appExt = in.readParcelable(AppExt.class.getClassLoader());
        this.entryStat = in.readParcelable(EntryStat.class.getClassLoader());
        String adObjectJson = in.readString();
        if (adObjectJson != null) {
            // styleId is read earlier in the parcel and passed to the decoder; fromJson returns
            // null on any parse failure, which later makes isAvailable return false.
            this.adObject = AdObject.fromJson(adObjectJson, styleId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        // For example, a bundle whose ad JSON failed to decode has a null adObject and reports
        // unavailable without reaching the inherited check.
        if (adObject == null) {
            return false;
        }
        if (!adObject.isValid()) {
            return false;
        }
        return super.isAvailable();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.impressionId);
        dest.writeString(this.styleId);
        dest.writeString(this.type);
        dest.writeString(this.orderId);
        dest.writeString(this.sid);
        dest.writeString(this.crid);
        dest.writeString(this.clickId);
        dest.writeString(this.source);
        dest.writeString(this.billType);
        dest.writeLong(this.landingPageVersion);
        // JsonObject.toString gives JSON text that the constructor parses back with Gson.
        dest.writeString(this.extra != null ? this.extra.toString() : null);
        dest.writeTypedArray(impTrackers, flags);
        dest.writeStringArray(clickTrackers);
        dest.writeParcelable(this.config, flags);
        dest.writeParcelable(this.appExt, flags);
        dest.writeParcelable(this.entryStat, flags);
        // Writing null when there is no ad object lets the reader's null check skip decoding;
        // toJson can also return null when serialization fails.
        if (adObject != null) {
            dest.writeString(AdObject.toJson(adObject));
        } else {
            dest.writeString(null);
        }
    }
}
