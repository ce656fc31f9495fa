/*
 * Holds one menu entry linking to an app, drawn either from an int icon or from an image URL; each
 * constructor fills one of the two.
 */
package com.norvitix.toplami.model;

public class AdMenu {
    private int appIcon;
    private String imageURL = "";
    private String title, appLink;

    public AdMenu(int appIcon, String title, String appLink) {
        this.appIcon = appIcon;
        this.title = title;
        this.appLink = appLink;
    }

    /**
     * Leaves appIcon at 0, while the first constructor leaves imageURL as the empty string.
     */
    public AdMenu(String title, String appLink, String imageURL) {
        this.title = title;
        this.appLink = appLink;
        this.imageURL = imageURL;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getImageURL() {
        return imageURL;
    }
}
