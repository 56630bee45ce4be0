/*
 * Gson model of the SDK's remote configuration: EasyLog connection fields, publisher details, API
 * host, widget id lists per ad format, timing values and per-format feature settings. Most members
 * are getters over deserialized fields, which stay null or 0 when the JSON lacks them. StyleWids
 * checks whether a widget id belongs to a format by scanning that format's array. AdStyleConfig
 * looks up style options by id inside a raw JSON object and falls back to a fixed default when any
 * level is missing.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SdkConfig {
    @SerializedName("easyLogInfo")
    private EasyLogInfo easyLog;
    @SerializedName("publisher_flag")
    private JsonElement publisherFlag;
    @SerializedName("publisherName")
    private String publisherName;
    @SerializedName("uid")
    private String uid;
    @SerializedName("apiHost")
    private String apiHost;
    @SerializedName("styleWids")
    private StyleWids styleWids;
    /**
     * Primitive ints read as 0 when the key is missing, so a configured 0 can't be told apart from
     * an absent one.
     */
    @SerializedName("interstitial_skip_time")
    private int interstitialSkipTime;
    @SerializedName("ad_expire_time")
    private int adExpireTime;
    @SerializedName("feature_config")
    private FeatureConfig featureConfig;

    public int getAdExpireTime() {
        return adExpireTime;
    }

    public String getApiHost() {
        return apiHost;
    }

    public EasyLogInfo getEasyLog() {
        return easyLog;
    }

    public FeatureConfig getFeatureConfig() {
        return featureConfig;
    }

    public int getInterstitialSkipTime() {
        return interstitialSkipTime;
    }

    public JsonElement getPublisherFlag() {
        return publisherFlag;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public StyleWids getStyleWids() {
        return styleWids;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Each getter returns the raw string, or null when the key was absent.
     */
    public static class EasyLogInfo {
        @SerializedName("host")
        private String host;
        @SerializedName("key")
        private String key;
        @SerializedName("path")
        private String path;

        public String getScheme() {
            return scheme;
        }

        @SerializedName("scheme")
        private String scheme;
        @SerializedName("secret")
        private String secret;

        public String getHost() {
            return host;
        }

        public String getKey() {
            return key;
        }

        public String getPath() {
            return path;
        }

        public String getSecret() {
            return secret;
        }
    }

    /**
     * Each member is null when its key is missing from feature_config.
     */
    public static class FeatureConfig {

        @SerializedName("interstitial")
        private AdStyleConfig interstitial;
        @SerializedName("reward_video")
        private AdStyleConfig rewardVideo;

        @SerializedName("splash_ad")
        private SplashConfig splashAd;

        public AdStyleConfig getInterstitial() {
            return interstitial;
        }

        public AdStyleConfig getRewardVideo() {
            return rewardVideo;
        }

        public SplashConfig getSplashAd() {
            return splashAd;
        }

        public static class SplashConfig {
            /**
             * Read as given; 0 when the key is missing.
             */
            @SerializedName("skip_ad_interval")
            private int skipAdInterval;

            public int getSkipAdInterval() {
                return skipAdInterval;
            }
        }

        public static class AdStyleConfig {
            @SerializedName("general")
            private GeneralConfig general;
            /**
             * Raw JSON keyed by link id, e.g. {"7": {"click_areas": [...], "last_overlay_ad":
             * {...}}}, read by the lookup methods below instead of a typed model.
             */
            @SerializedName("styles")
            private JsonObject styles;

            public GeneralConfig getGeneral() {
                return general;
            }

            public JsonObject getStyles() {
                return styles;
            }

            public static class GeneralConfig {
                @SerializedName("neg_feedback")
                private NegFeedbackConfig negFeedback;

                public NegFeedbackConfig getNegFeedback() {
                    return negFeedback;
                }

                public static class NegFeedbackConfig {
                    /**
                     * Both counts default to 0 when absent.
                     */
                    @SerializedName("close_times_threshold")
                    private int closeTimesThreshold;
                    @SerializedName("total_show_times")
                    private int totalShowTimes;

                    public int getCloseTimesThreshold() {
                        return closeTimesThreshold;
                    }

                    public int getTotalShowTimes() {
                        return totalShowTimes;
                    }
                }
            }

            /**
             * Walks styles[linkId].last_overlay_ad.position; with styles
             * {"7":{"last_overlay_ad":{"position":"top"}}} it gives "top" for "7" and null for
             * "8".
             */
            public String getLastOverlayPosition(String linkId) {
                if (styles == null) {
                    return null;
                }
                JsonElement builder = styles.get(linkId);
                // instanceof is false for null, so a missing entry and a non-object entry such as
                // a string or array both give null.
                if (builder == null || !(builder instanceof JsonObject)) {
                    return null;
                }
                JsonObject styleObj = JsonUtils.getJsonObject(builder.getAsJsonObject(), "last_overlay_ad");
                if (styleObj == null) {
                    return null;
                }
                return JsonUtils.getString(styleObj, "position", null);
            }

            /**
             * Same path as getLastOverlayPosition, but every missing level yields true, which is
             * also the default passed to JsonUtils.getBoolean.
             */
            public boolean isPlayAreaClickable(String linkId) {
                if (styles == null) {
                    return true;
                }
                JsonElement builder = styles.get(linkId);
                if (builder == null || !(builder instanceof JsonObject)) {
                    return true;
                }
                JsonObject styleObj = JsonUtils.getJsonObject(builder.getAsJsonObject(), "last_overlay_ad");
                if (styleObj == null) {
                    return true;
                }
                return JsonUtils.getBoolean(styleObj, "play_area_clickable", true);
            }

            /**
             * Reads click_areas directly under styles[linkId], not under last_overlay_ad; gives
             * null when the style entry is missing.
             */
            public String[] getClickAreas(String linkId) {
                if (styles == null) {
                    return null;
                }
                JsonElement builder = styles.get(linkId);
                if (builder == null || !(builder instanceof JsonObject)) {
                    return null;
                }
                return JsonUtils.getStringArray(builder.getAsJsonObject(), "click_areas");
            }

            /**
             * -1 is the fallback for a missing styles object, a missing or non-object entry, and a
             * missing close_icon_show_time key.
             */
            public int getCloseIconShowTime(String linkId) {
                if (styles == null) {
                    return -1;
                }
                JsonElement builder = styles.get(linkId);
                if (builder == null || !(builder instanceof JsonObject)) {
                    return -1;
                }
                return JsonUtils.getInt(builder.getAsJsonObject(), "close_icon_show_time", -1);
            }
        }
    }

    /**
     * Widget id lists per ad format; nothing stops one id from appearing in several lists, and
     * each containsX method checks only its own list.
     */
    public static class StyleWids {
        @SerializedName("landingPageWids")
        private String[] landingPageWids;
        @SerializedName("interstitialWids")
        private String[] interstitialWids;
        @SerializedName("nativeWids")
        private String[] nativeWids;
        @SerializedName("bannerWids")
        private String[] bannerWids;
        @SerializedName("floatIconWids")
        private String[] floatIconWids;
        @SerializedName("mrecWids")
        private String[] mrecWids;
        @SerializedName("rewardedVideoWids")
        private String[] rewardedVideoWids;
        @SerializedName("popupBannerWids")
        private String[] popupBannerWids;
        @SerializedName("splashWids")
        private String[] splashWids;

        public boolean containsBanner(String widgetId) {
            return containsId(bannerWids, widgetId);
        }

        public boolean containsFloatIcon(String widgetId) {
            return containsId(floatIconWids, widgetId);
        }

        public boolean containsInterstitial(String widgetId) {
            return containsId(interstitialWids, widgetId);
        }

        public boolean containsLandingPage(String widgetId) {
            return containsId(landingPageWids, widgetId);
        }

        public boolean containsMrec(String widgetId) {
            return containsId(mrecWids, widgetId);
        }

        public boolean containsNative(String widgetId) {
            return containsId(nativeWids, widgetId);
        }

        public boolean containsPopupBanner(String widgetId) {
            return containsId(popupBannerWids, widgetId);
        }

        public boolean containsRewardedVideo(String widgetId) {
            return containsId(rewardedVideoWids, widgetId);
        }

        public boolean containsSplash(String widgetId) {
            return containsId(splashWids, widgetId);
        }

        /**
         * Linear scan with TextUtils.equals, which treats two nulls as equal, so a null widgetId
         * matches a null entry; a missing array gives false.
         */
        private static boolean containsId(String[] ids, String widgetId) {
            if (ids == null) {
                return false;
            }
            for (String id: ids) {
                if (TextUtils.equals(id, widgetId)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * These getters return the stored arrays themselves, so a caller that changes an element
         * changes this config.
         */
        public String[] getFloatIconWids() {
            return floatIconWids;
        }

        public String[] getInterstitialWids() {
            return interstitialWids;
        }

        public String[] getLandingPageWids() {
            return landingPageWids;
        }

        public String[] getMrecWids() {
            return mrecWids;
        }

        public String[] getNativeWids() {
            return nativeWids;
        }

        public String[] getPopupBannerWids() {
            return popupBannerWids;
        }

        public String[] getRewardedVideoWids() {
            return rewardedVideoWids;
        }

        public String[] getSplashWids() {
            return splashWids;
        }

        public String[] getBannerWids() {
            return bannerWids;
        }

    }
}
