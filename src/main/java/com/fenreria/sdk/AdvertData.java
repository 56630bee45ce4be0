/*
 * Holds one ad as decoded from server JSON and lets it cross Android component boundaries as a
 * Parcelable. Gson fills the fields through their serialized names; the Parcel constructor and
 * writeToParcel then move the same fields in one fixed order, with extra and adObject carried as
 * JSON text. adObject is transient, so Gson's reflective mapping skips it, and it is either set
 * through setAdObject or rebuilt from the Parcel using styleId. The nested AppExt, Config,
 * AdImpTracker and EntryStat types follow the same pattern, each reading its fields back in the
 * order it writes them.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class AdvertData implements Parcelable {
    /**
     * Returns true whatever the fields hold; no field is checked.
     */
    public boolean isAvailable() {
        return true;
    }

    @SerializedName("impid")
    String impressionId;
    @SerializedName("styleid")
    String styleId;
    @SerializedName("type")
    String type;
    @SerializedName("order_id")
    String orderId;
    @SerializedName("sid")
    String sid;
    @SerializedName("crid")
    String crid;
    @SerializedName("click_id")
    String clickId;
    @SerializedName("source")
    String source;
    @SerializedName("bill_type")
    String billType;
    /**
     * A primitive long, so a key missing from the JSON leaves it 0 rather than null.
     */
    @SerializedName("landing_page_version")
    long landingPageVersion;
    @SerializedName("extra")
    JsonObject extra;
    @SerializedName("imptrackers")
    AdImpTracker[] impTrackers;
    @SerializedName("clicktrackers")
    String[] clickTrackers;
    @SerializedName("config")
    Config config;
    @SerializedName("app_ext")
    AppExt appExt;
    @SerializedName("entry_stat")
    EntryStat entryStat;

    /**
     * transient keeps it out of Gson's reflective mapping; it travels through a Parcel as JSON
     * text instead.
     */
    transient AdObject adObject;

    public AdvertData() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one place without the other shifts every later read.
     */
    public AdvertData(Parcel in) {
        impressionId = in.readString();
        styleId = in.readString();
        type = in.readString();
        orderId = in.readString();
        sid = in.readString();
        crid = in.readString();
        clickId = in.readString();
        source = in.readString();
        billType = in.readString();
        landingPageVersion = in.readLong();
        // writeToParcel writes null when extra is absent, so a null string here leaves extra null
        // instead of parsing it.
        String extraString = in.readString();
        if (extraString != null) {
            extra = new GsonBuilder().create().fromJson(extraString, JsonObject.class);
        }
        // createTypedArray and createStringArray give back null when a null array was written,
        // matching writeTypedArray and writeStringArray.
        impTrackers = in.createTypedArray(AdImpTracker.CREATOR);
        clickTrackers = in.createStringArray();
        // Each nested object is read with its own class's loader so its CREATOR can be found; a
        // null written by writeParcelable reads back as null.
        config = in.readParcelable(Config.class.getClassLoader());
        appExt = in.readParcelable(AppExt.class.getClassLoader());
        entryStat = in.readParcelable(EntryStat.class.getClassLoader());
        // Last value in the Parcel; styleId was read earlier, so it is already available for
        // AdObject.fromJson.
        String data = in.readString();
        if (data != null) {
            adObject = AdObject.fromJson(data, styleId);
        }
    }

    public AdObject getAdObject() {
        return adObject;
    }

    public AppExt getAppExt() {
        return appExt;
    }

    public String getBillType() {
        return billType;
    }

    public String getClickId() {
        return clickId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getClickTrackers() {
        return clickTrackers;
    }

    public Config getConfig() {
        return config;
    }

    public String getCrid() {
        return crid;
    }

    public EntryStat getEntryStat() {
        return entryStat;
    }

    public JsonObject getExtra() {
        return extra;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public AdImpTracker[] getImpTrackers() {
        return impTrackers;
    }

    public long getLandingPageVersion() {
        return landingPageVersion;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSid() {
        return sid;
    }

    public String getSource() {
        return source;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints a null array as "null", so missing tracker arrays do not
        // throw here.
        return "AdvertData(impid=" + getImpressionId() + ", styleId=" + getStyleId() + ", type=" + getType() + ", orderId=" + getOrderId() + ", sid=" + getSid() + ", crid=" + getCrid() + ", clickId=" + getClickId() + ", source=" + getSource() + ", billType=" + getBillType() + ", landingPageVersion=" + getLandingPageVersion() + ", extra=" + getExtra() + ", imptrackers=" + Arrays.deepToString(getImpTrackers()) + ", clickTrackers=" + Arrays.deepToString(getClickTrackers()) + ", config=" + getConfig() + ", appExt=" + getAppExt() + ", entryStat=" + getEntryStat() + ", adObject=" + getAdObject() + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(impressionId);
        dest.writeString(styleId);
        dest.writeString(type);
        dest.writeString(orderId);
        dest.writeString(sid);
        dest.writeString(crid);
        dest.writeString(clickId);
        dest.writeString(source);
        dest.writeString(billType);
        dest.writeLong(landingPageVersion);
        // extra goes out as its JSON text and is parsed back with Gson in the Parcel constructor.
        dest.writeString(extra != null ? extra.toString() : null);
        dest.writeTypedArray(impTrackers, flags);
        dest.writeStringArray(clickTrackers);
        dest.writeParcelable(config, flags);
        dest.writeParcelable(appExt, flags);
        dest.writeParcelable(entryStat, flags);
        // The null marker keeps this slot filled, so the reader still finds a string here and
        // skips rebuilding adObject.
        if (adObject == null) {
            dest.writeString(null);
        } else {
            dest.writeString(AdObject.toJson(adObject));
        }
    }

    public void setAdObject(AdObject adObject) {
        this.adObject = adObject;
    }

    /**
     * createFromParcel defers to the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<AdvertData> CREATOR = new Creator<AdvertData>() {
        @Override
        public AdvertData createFromParcel(Parcel in) {
            return new AdvertData(in);
        }

        @Override
        public AdvertData[] newArray(int size) {
            return new AdvertData[size];
        }
    };

    /**
     * App details for the ad, parceled as three strings and read back in the same bundle, appName,
     * icon order they are written.
     */
    public static class AppExt implements Parcelable {
        @SerializedName("bundle")
        private String bundle;
        @SerializedName("app_name")
        private String appName;
        @SerializedName("icon")
        private String icon;

        public AppExt(Parcel in) {
            bundle = in.readString();
            appName = in.readString();
            icon = in.readString();
        }

        public static final Creator<AppExt> CREATOR = new Creator<AppExt>() {
            @Override
            public AppExt createFromParcel(Parcel in) {
                return new AppExt(in);
            }

            @Override
            public AppExt[] newArray(int size) {
                return new AppExt[size];
            }
        };

        public AppExt(){}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bundle);
            dest.writeString(appName);
            dest.writeString(icon);
        }
    }

    /**
     * Carries show_time as a single int in the Parcel; a missing JSON key leaves it 0.
     */
    public static class Config implements Parcelable {
        @SerializedName("show_time")
        private int showTime;

        public Config(Parcel in) {
            showTime = in.readInt();
        }

        public static final Creator<Config> CREATOR = new Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel in) {
                return new Config(in);
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };

        public Config(){}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(showTime);
        }

    }

    /**
     * Impression tracking rule made of a minimum rate, minimum time, duplicate time and tracker
     * URLs, parceled as float, int, int and string array in that order.
     */
    public static class AdImpTracker implements Parcelable {
        @SerializedName("imp_min_rate")
        private float impMinRate;
        @SerializedName("imp_min_time")
        private int impMinTime;
        @SerializedName("imp_dup_time")
        private int impDupTime;
        @SerializedName("urls")
        private String[] urls;

        public AdImpTracker(Parcel in) {
            impMinRate = in.readFloat();
            impMinTime = in.readInt();
            impDupTime = in.readInt();
            urls = in.createStringArray();
        }

        public static final Creator<AdImpTracker> CREATOR = new Creator<AdImpTracker>() {
            @Override
            public AdImpTracker createFromParcel(Parcel in) {
                return new AdImpTracker(in);
            }

            @Override
            public AdImpTracker[] newArray(int size) {
                return new AdImpTracker[size];
            }
        };

        public AdImpTracker(){}

        public int getImpDupTime() {
            return impDupTime;
        }

        public float getImpMinRate() {
            return impMinRate;
        }

        public int getImpMinTime() {
            return impMinTime;
        }

        public String[] getUrls() {
            return urls;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "AdvertData.AdImpTracker(impMinRate=" + getImpMinRate() + ", impMinTime=" + getImpMinTime() + ", impDupTime=" + getImpDupTime() + ", urls=" + Arrays.deepToString(getUrls()) + ")";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(impMinRate);
            dest.writeInt(impMinTime);
            dest.writeInt(impDupTime);
            dest.writeStringArray(urls);
        }
    }

    /**
     * Holds the entry_play value; it is the only nested type here with a setter, so entryPlay can
     * be changed after decoding.
     */
    public static class EntryStat implements Parcelable {
        @SerializedName("entry_play")
        private String entryPlay;

        public EntryStat(Parcel in) {
            entryPlay = in.readString();
        }

        public static final Creator<EntryStat> CREATOR = new Creator<EntryStat>() {
            @Override
            public EntryStat createFromParcel(Parcel in) {
                return new EntryStat(in);
            }

            @Override
            public EntryStat[] newArray(int size) {
                return new EntryStat[size];
            }
        };

        public EntryStat(){}

        public String getEntryPlay() {
            return entryPlay;
        }

        public void setEntryPlay(String entryPlay) {
            this.entryPlay = entryPlay;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "AdvertData.EntryStat(entryPlay=" + getEntryPlay() + ")";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(entryPlay);
        }
    }
}
