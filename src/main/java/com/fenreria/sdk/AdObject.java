/*
 * Ad creative made of a landing-page description and an array of AdAsset. fromJson builds a Gson
 * with lower-case-with-underscores naming and passes the parsed tree and style id to JsonDecoder,
 * while toJson serializes with the same naming; both return null instead of throwing. The Parcel
 * form carries only the landing link, so an AdObject rebuilt through its own CREATOR has null
 * assets, whereas AdBundle carries the whole object as JSON text. Landing and its InstallCheck
 * parcel their fields in fixed orders that the read and write sides share.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;

public class AdObject implements Parcelable {

    /**
     * The landing page info.
     */
    @SerializedName("link")
    private Landing link;

    /**
     * Filled only from JSON; assets are neither written to nor read from a Parcel.
     */
    @SerializedName("assets")
    private AdAsset[] assets;

    public AdObject() {
    }

    /**
     * Reads only the link, matching writeToParcel; assets stay null on this path.
     */
    public AdObject(Parcel in) {
        this.link = in.readParcelable(Landing.class.getClassLoader());
    }

    /**
     * Any exception, from malformed JSON or from the decoder, is printed and turned into null, so
     * callers must null-check the result.
     */
    public static AdObject fromJson(String json, String styleId) {
        try {
            Gson gsonDeserializer = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            // The fully qualified name selects Gson's JsonParser, because the simple name in this
            // package resolves to the SDK's own JsonParser interface.
            return JsonDecoder.decode(gsonDeserializer, com.google.gson.JsonParser.parseString(json), styleId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get the landing page info.
     *
     * @return the landing page info
     */
    public Landing getLink() {
        return link;
    }

    public boolean isValid() {
        return true;
    }

    public AdAsset[] getAssets() {
        return assets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AdObject("
                + "assets=" + Arrays.deepToString(getAssets())
                + ", link=" + getLink()
                + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the link; must stay in step with AdObject(Parcel).
        dest.writeParcelable(this.link, flags);
    }

    /**
     * A null object gives null, and a serialization failure is printed and also gives null;
     * otherwise the tree's toString yields compact JSON.
     */
    public static String toJson(AdObject obj) {
        if (obj == null) {
            return null;
        }
        // @SerializedName names take precedence over the naming policy in Gson, so the policy only
        // affects fields without that annotation.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        try {
            return gson.toJsonTree(obj).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final Creator<AdObject> CREATOR = new Creator<AdObject>() {

        @Override
        public AdObject createFromParcel(Parcel source) {
            return new AdObject(source);
        }

        @Override
        public AdObject[] newArray(int size) {
            return new AdObject[size];
        }
    };

    /**
     * The landing page info.
     */
    public static class Landing implements Parcelable {

        /**
         * The JSON key is "landingtype" with no underscore, unlike the other keys of this type.
         */
        @SerializedName("landingtype")
        private int landingType;

        @SerializedName("url")
        private String url;

        /**
         * The initializer runs when Gson uses the private no-arg constructor, so a response
         * without "analytic" leaves this true.
         */
        @SerializedName("analytic")
        private boolean analyticEnabled = true;

        @SerializedName("trusted")
        private boolean trusted;

        @SerializedName("market_url")
        private String marketUrl;

        @SerializedName("open_type")
        private int openType;

        /**
         * Nested install-check settings; null when the key is absent, and written to the parcel as
         * null then.
         */
        @SerializedName("check_install")
        private InstallCheck checkInstall;

        /**
         * Gson can call this private constructor by reflection, which keeps the field defaults
         * above.
         */
        private Landing() {
        }

        /**
         * Read order is url, landingType, trusted, checkInstall, analyticEnabled, marketUrl,
         * openType, matching writeToParcel exactly; each boolean is one byte where any non-zero
         * value means true.
         */
        public Landing(Parcel in) {
            this.url = in.readString();
            this.landingType = in.readInt();
            this.trusted = in.readByte() != 0;
            // The class loader lets readParcelable find InstallCheck's CREATOR.
            this.checkInstall = in.readParcelable(InstallCheck.class.getClassLoader());
            this.analyticEnabled = in.readByte() != 0;
            this.marketUrl = in.readString();
            this.openType = in.readInt();
        }

        public String getMarketUrl() {
            return marketUrl;
        }

        public int getOpenType() {
            return openType;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Lets the URL be replaced after parsing; the new value is what gets parcelled.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Has no no-arg constructor, so Gson creates it without running a constructor; only the
         * Parcel path runs one.
         */
        public static class InstallCheck implements Parcelable {

            @SerializedName("freq")
            private int freq;

            @SerializedName("timeout")
            private int timeout;

            @SerializedName("package_name")
            private String packageName;

            /**
             * Order packageName, timeout, freq must mirror writeToParcel below.
             */
            public InstallCheck(Parcel in) {
                this.packageName = in.readString();
                this.timeout = in.readInt();
                this.freq = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.packageName);
                dest.writeInt(this.timeout);
                dest.writeInt(this.freq);
            }

            public final static Creator<InstallCheck> CREATOR = new Creator<InstallCheck>() {

                @Override
                public InstallCheck createFromParcel(Parcel source) {
                    return new InstallCheck(source);
                }

                @Override
                public InstallCheck[] newArray(int size) {
                    return new InstallCheck[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.landingType);
            // Booleans go in as a single byte, 1 or 0, which the constructor reads back with != 0.
            dest.writeByte((byte) (this.trusted ? 1 : 0));
            dest.writeParcelable(this.checkInstall, flags);
            dest.writeByte((byte) (this.analyticEnabled ? 1 : 0));
            dest.writeString(this.marketUrl);
            dest.writeInt(this.openType);
        }

        public final static Creator<Landing> CREATOR = new Creator<Landing>() {

            @Override
            public Landing createFromParcel(Parcel source) {
                return new Landing(source);
            }

            @Override
            public Landing[] newArray(int size) {
                return new Landing[size];
            }
        };
    }
}
