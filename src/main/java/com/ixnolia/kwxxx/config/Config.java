/*
 * Holds the remote configuration for payment keys and ad SDK app ids. Gson fills it through the
 * SerializedName keys, and Android passes it between components as a Parcelable. Config writes its
 * two nested objects with writeParcelable. Each nested class writes its strings in a fixed order
 * that its Parcel constructor reads back in the same order.
 */
package com.ixnolia.kwxxx.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Config implements Parcelable {

    /**
     * Gson leaves this null when the JSON has no "wxPayConfig" key, so readers must check it
     * before use.
     */
    @SerializedName("wxPayConfig")
    public WxPayConfig wxPayConfig;
    @SerializedName("adConfig")
    public AdConfig adConfig;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with Config(Parcel). Adding or swapping a write without
     * the matching read would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.wxPayConfig, flags);
        dest.writeParcelable(this.adConfig, flags);
    }

    public Config() {
    }

    /**
     * Each nested object is read with its own class loader so the Parcel can instantiate that
     * nested type.
     */
    protected Config(Parcel in) {
        this.wxPayConfig = in.readParcelable(WxPayConfig.class.getClassLoader());
        this.adConfig = in.readParcelable(AdConfig.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild a Config from a Parcel; newArray only allocates an
     * empty array.
     */
    public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel source) {
            return new Config(source);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    public static class WxPayConfig implements Parcelable {
        @SerializedName("appKey")
        public String appKey;
        @SerializedName("appSecret")
        public String appSecret;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes appKey and then appSecret; the Parcel constructor below reads them in this same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.appKey);
            dest.writeString(this.appSecret);
        }

        public WxPayConfig() {
        }

        protected WxPayConfig(Parcel in) {
            this.appKey = in.readString();
            this.appSecret = in.readString();
        }

        public static final Parcelable.Creator<WxPayConfig> CREATOR = new Parcelable.Creator<WxPayConfig>() {
            @Override
            public WxPayConfig createFromParcel(Parcel source) {
                return new WxPayConfig(source);
            }

            @Override
            public WxPayConfig[] newArray(int size) {
                return new WxPayConfig[size];
            }
        };
    }

    public static class AdConfig implements Parcelable {

        @SerializedName("toutiaoSdkAppId")
        public String toutiaoSdkAppId;

        @SerializedName("baiduSdkAppId")
        public String baiduSdkAppId;

        @SerializedName("tencentSdkAppId")
        public String tencentSdkAppId;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes toutiao, baidu, tencent in that order, which AdConfig(Parcel) mirrors; a null id
         * is written and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.toutiaoSdkAppId);
            dest.writeString(this.baiduSdkAppId);
            dest.writeString(this.tencentSdkAppId);
        }

        public AdConfig() {
        }

        protected AdConfig(Parcel in) {
            this.toutiaoSdkAppId = in.readString();
            this.baiduSdkAppId = in.readString();
            this.tencentSdkAppId = in.readString();
        }

        public static final Parcelable.Creator<AdConfig> CREATOR = new Parcelable.Creator<AdConfig>() {
            @Override
            public AdConfig createFromParcel(Parcel source) {
                return new AdConfig(source);
            }

            @Override
            public AdConfig[] newArray(int size) {
                return new AdConfig[size];
            }
        };
    }
}
