/*
 * Models one ad asset parsed by Gson: a numeric id plus a raw JSON "data" element, and nested
 * types whose annotated fields match keys that such data can carry (link, icon, interval, sponsor,
 * ad-choices, video, button, tag, images, text). The data element stays an unparsed JsonElement,
 * and nothing here converts it into any of the nested types. Among all these types only Images and
 * Image are Parcelable, and Images writes its array through Image's own parcel layout, so the two
 * must change together. Each toString only builds a readable string for logging.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class AdAsset {

    /**
     * Has no initializer and no setter, so a JSON object without an "id" key leaves it 0.
     */
    @SerializedName("id")
    private int id;

    /**
     * Kept as a raw JsonElement, so its shape is not checked when the asset is parsed; it stays
     * null when the key is absent.
     */
    @SerializedName("data")
    private com.google.gson.JsonElement data;

    public com.google.gson.JsonElement getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // The data part is printed through JsonElement.toString, which gives its JSON text.
        return "AdAsset(id=" + getId() + ", data=" + getData() + ")";
    }

    // Data types mapped from the JSON "data" object.
    public static class Link {

        @SerializedName("link")
        private String link;

        public String getLink() {
            return link;
        }

        @Override
        public String toString() {
            return "AdAsset.Link(link=" + getLink() + ")";
        }
    }

    /**
     * Holds the string under the "image" key; it is null when absent.
     */
    public static class Icon {

        @SerializedName("image")
        private String image;

        public String getImage() {
            return image;
        }

        @Override
        public String toString() {
            return "AdAsset.Icon(image=" + getImage() + ")";
        }
    }

    /**
     * The interval is a plain int, so a missing "interval" key reads as 0; no unit is applied
     * here.
     */
    public static class TimeCount {

        @SerializedName("interval")
        private int interval;

        public int getInterval() {
            return interval;
        }

        @Override
        public String toString() {
            return "AdAsset.TimeCount(interval=" + getInterval() + ")";
        }
    }

    /**
     * Both text and color stay as the raw strings from JSON; the color is not parsed or checked.
     */
    public static class Sponsor {

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "AdAsset.Sponsor(text=" + getText() + ", color=" + getColor() + ")";
        }
    }

    /**
     * Four string fields; the "img" key is exposed through getImage, not a getter named after the
     * key.
     */
    public static class AdChoices {

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        @SerializedName("url")
        private String url;

        @SerializedName("img")
        private String img;

        public String getColor() {
            return color;
        }

        public String getImage() {
            return img;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "AdAsset.AdChoices("
                    + "text=" + getText()
                    + ", color=" + getColor()
                    + ", url=" + getUrl()
                    + ", img=" + getImage()
                    + ")";
        }
    }

    /**
     * The keys "w" and "h" map to width and height; missing numbers read as 0 and a missing
     * "autoplay" as false.
     */
    public static class Video {

        @SerializedName("url")
        private String url;

        @SerializedName("w")
        private int width;

        @SerializedName("h")
        private int height;

        @SerializedName("cover")
        private String cover;

        @SerializedName("duration")
        private int duration;

        @SerializedName("autoplay")
        private boolean autoplay;

        public String getCover() {
            return cover;
        }

        public int getDuration() {
            return duration;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public boolean isAutoplay() {
            return autoplay;
        }

        @Override
        public String toString() {
            return "AdAsset.Video("
                    + "duration=" + getDuration()
                    + ", autoplay=" + isAutoplay()
                    + ", cover=" + getCover()
                    + ", url=" + getUrl()
                    + ", w=" + getWidth()
                    + ", h=" + getHeight()
                    + ")";
        }
    }

    /**
     * Its toString labels it AdAsset.Button, so log lines show that name rather than the class
     * name.
     */
    public static class Button2 {

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        @SerializedName("stroke")
        private String stroke;

        public String getColor() {
            return color;
        }

        public String getStroke() {
            return stroke;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "AdAsset.Button(text=" + getText() + ", color=" + getColor() + ", stroke=" + getStroke() + ")";
        }
    }

    /**
     * Text and color pair kept as raw strings from JSON.
     */
    public static class Tag {

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "AdAsset.Tag(text=" + getText() + ", color=" + getColor() + ")";
        }
    }

    /**
     * Wraps the "images" array; there is no no-arg constructor, so Gson has to create it without
     * running a constructor, and only the Parcel constructor fills the array directly.
     */
    public static class Images implements Parcelable {

        @SerializedName("images")
        private Image[] images;

        public Images(Parcel in) {
            // createTypedArray reads a length and then each element through Image.CREATOR,
            // mirroring writeTypedArray below; an array written as null comes back as null.
            this.images = in.createTypedArray(Image.CREATOR);
        }

        public Image[] getImages() {
            return images;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            // deepToString prints each Image through its own toString, and a null array prints as
            // "null".
            return "AdAsset.Images(images="
                    + Arrays.deepToString(getImages())
                    + ")";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the length and then each Image's parcel form; this must stay the mirror of
            // the Parcel constructor.
            dest.writeTypedArray(this.images, flags);
        }

        /**
         * Android rebuilds parcelled Images through this static CREATOR.
         */
        public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
            public Images createFromParcel(Parcel in) {
                return new Images(in);
            }

            public Images[] newArray(int size) {
                return new Images[size];
            }
        };
    }

    /**
     * One image URL with pixel size; the no-arg constructor and setters allow building or
     * adjusting it in code as well as through Gson or a Parcel.
     */
    public static class Image implements Parcelable {

        public Image() {
        }

        @SerializedName("url")
        private String url;

        @SerializedName("w")
        private int width;

        @SerializedName("h")
        private int height;

        /**
         * Reads url, width, height in exactly the order writeToParcel writes them; reordering
         * either side corrupts every value after the change.
         */
        public Image(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "AdAsset.Image(url=" + getUrl() + ", w=" + getWidth() + ", h=" + getHeight() + ")";
        }

        /**
         * Order must match Image(Parcel): url first, then width, then height.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * A text string with its color, both kept as raw JSON strings.
     */
    public static class Text {

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "AdAsset.Text(text=" + getText() + ", color=" + getColor() + ")";
        }
    }
}
