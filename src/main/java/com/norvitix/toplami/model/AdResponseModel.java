/*
 * Maps the app-settings JSON returned by fetchAppDetails into nested objects that Gson fills by
 * reflection from each @SerializedName key. The top level holds a success flag and one data
 * object. That data object points to ad network IDs, push notification keys, an update prompt, a
 * survey setting, a privacy policy link and a list of custom popups. None of the classes has
 * setters, so values come only from the parsed response and are read through getters.
 */
package com.norvitix.toplami.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdResponseModel {
    @SerializedName("success")
    private boolean success;

    /**
     * Stays null when the response has no data key, so callers check it before following any
     * nested getter.
     */
    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /**
     * Big object class that contains all the details w.r.t Ads
     */
    public class Data {

        /**
         * The chosen network arrives as free text, not as AdType, so callers compare strings
         * themselves.
         */
        @SerializedName("ad_netwoork_by")
        private String selectedAdNetwork;

        @Expose
        @SerializedName("ad_netwoork")
        private AdNetwork adNetwork;

        @SerializedName("app_onesignal_id")
        private OneSignalAdDetails oneSignalAdDetails;

        @SerializedName("privacy_policy")
        private String privacyPolicyURL;

        @SerializedName("app_update_popup_id")
        private AppUpdateResponse appUpdateResponse;

        /**
         * Left null, not empty, when the key is missing from the JSON, since the field has no
         * initializer.
         */
        @SerializedName("custom_popup")
        private List<CustomPopup> customPopup;

        @SerializedName("survey_netwoork")
        private SurveyMode surveyMode;

        public String getSelectedAdNetwork() {
            return selectedAdNetwork;
        }

        public AdNetwork getAdNetwork() {
            return adNetwork;
        }

        public OneSignalAdDetails getOneSignalAdDetails() {
            return oneSignalAdDetails;
        }

        public String getPrivacyPolicyURL() {
            return privacyPolicyURL;
        }

        public AppUpdateResponse getAppUpdateResponse() {
            return appUpdateResponse;
        }

        public List<CustomPopup> getCustomPopup() {
            return customPopup;
        }

        public SurveyMode getSurveyMode() {
            return surveyMode;
        }
    }

    /**
     * POJO class to map the Ads details
     */
    public class AdNetwork {
        @SerializedName("appodeal_ad_id")
        private String appodealADId = "";

        @Expose
        @SerializedName("game_id")
        private String game_id = "";

        @SerializedName("banner_id")
        private String admobBannerAdID = "";

        @SerializedName("interstital_id")
        private String admobIntersitialAdId = "";


        /**
         * Unlike the IDs around it, this click count has no empty-string initializer and is kept
         * as text, so callers parse it and handle null themselves.
         */
        @SerializedName("interstital_clicks")
        private String intersitailAdClick;


        @SerializedName("admob_reward_id")
        private String admobRewardedVideoAdID = "";

        @SerializedName("facebook_banner_id")
        private String facebookBannerAdID = "";

        @SerializedName("facebook_interstital_id")
        private String facebookInterstialAdid = "";

        @SerializedName("facebook_reward_id")
        private String facebookRewardAdID = "";

        public String getIntersitailAdClick() {
            return intersitailAdClick;
        }

        public String getAppodealADId() {
            return appodealADId;
        }

        /**
         * Reads the game_id key; the getter name differs from the field name.
         */
        public String getUnityADId() {
            return game_id;
        }

        public String getAdmobBannerAdID() {
            return admobBannerAdID;
        }

        public String getAdmobIntersitialAdId() {
            return admobIntersitialAdId;
        }

        public String getFacebookBannerAdID() {
            return facebookBannerAdID;
        }

        public String getFacebookInterstialAdid() {
            return facebookInterstialAdid;
        }

        public String getAdmobRewardedVideoAdID() {
            return admobRewardedVideoAdID;
        }


        public String getFacebookRewardAdID() {
            return facebookRewardAdID;
        }

    }

    /**
     * POJO class to map the push notification details
     */
    public class OneSignalAdDetails {
        @SerializedName("onesignal_app_id")
        private String oneSignalAppID;

        @SerializedName("onesignal_rest_key")
        private String restAPIKey;

        public String getOneSignalAppID() {
            return oneSignalAppID;
        }

        public String getRestAPIKey() {
            return restAPIKey;
        }
    }

    /**
     * Pojo class to handle the App update response
     */

    public class AppUpdateResponse {
        /**
         * Show flag and version code are both strings, so comparing the code with an installed
         * version number needs parsing first.
         */
        @SerializedName("show_hide")
        private String showHide = "";

        @SerializedName("new_app_version_code")
        private String newVersionCode = "";

        @SerializedName("description")
        private String description = "";

        @SerializedName("app_link")
        private String appLink;

        /**
         * Kept as text like showHide; how its values map to a dismiss option is left to the
         * caller.
         */
        @SerializedName("cancel_option")
        private String cancelOption;

        public String getShowHide() {
            return showHide;
        }

        public String getNewVersionCode() {
            return newVersionCode;
        }

        public String getDescription() {
            return description;
        }

        public String getAppLink() {
            return appLink;
        }

        public String getCancelOption() {
            return cancelOption;
        }

    }

    /**
     * Pairs a survey key with a status string, both read as text.
     */
    public class SurveyMode {

        @SerializedName("key")
        String key = "";

        @SerializedName("status")
        String status;

        public String getKey() {
            return key;
        }


        public String getStatus() {
            return status;
        }
    }

    /**
     * Pojo class to handle custom popup response i.e including image inside it
     */

    public class CustomPopup {
        /**
         * Uses the same JSON keys as AppUpdateResponse plus image, but the app_link key maps to
         * appUrl here.
         */
        @SerializedName("show_hide")
        String showHide = "";

        @SerializedName("image")
        String imageUrl;

        @SerializedName("description")
        String description;

        @SerializedName("app_link")
        String appUrl;

        @SerializedName("cancel_option")
        String cancelOption;

        public String getShowHide() {
            return showHide;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getCancelOption() {
            return cancelOption;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }

}
