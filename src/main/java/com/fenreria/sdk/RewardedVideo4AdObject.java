/*
 * Holds the assets of a rewarded-video ad: a title, a button, a description, a video, a time count
 * and an avatar icon. Each field is tagged with an AdAssetId number. Getters expose the fields,
 * and toString prints every field through its getter.
 */
package com.fenreria.sdk;

import com.fenreria.sdk.AdAsset.Button2;
import com.fenreria.sdk.AdAsset.Icon;
import com.fenreria.sdk.AdAsset.Text;
import com.fenreria.sdk.AdAsset.TimeCount;
import com.fenreria.sdk.AdAsset.Video;
import com.fenreria.sdk.core.annotation.AdAssetId;

public class RewardedVideo4AdObject extends AdObject {

    /**
     * No setter or constructor here assigns these fields. The ids run 1, 3, 8, 6, 22, 17, not in
     * declaration order, so only the tag identifies each field.
     */
    @AdAssetId(id = 1)
    private Text title;
    @AdAssetId(id = 3)
    private Button2 button;
    @AdAssetId(id = 8)
    private Text desc;
    @AdAssetId(id = 6)
    private Video video;
    @AdAssetId(id = 22)
    private TimeCount timeCount;
    @AdAssetId(id = 17)
    private Icon adAvatar;

    public Icon getAdAvatar() {
        return adAvatar;
    }

    public Button2 getButton() {
        return button;
    }

    public Text getDesc() {
        return desc;
    }

    public TimeCount getTimeCount() {
        return timeCount;
    }

    public Text getTitle() {
        return title;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public String toString() {
        return "RewardedVideo4AdObject(title=" + this.getTitle() + ", button=" + this.getButton() + ", desc=" + this.getDesc() + ", video=" + this.getVideo() + ", timeCount=" + this.getTimeCount() + ", adAvatar=" + this.getAdAvatar() + ")";
    }
}
