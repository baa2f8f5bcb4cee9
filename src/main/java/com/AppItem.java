/*
 * Plain data for one app entry in the feed: its name, icon source, link and account link.
 */
package com;

/**
 * One app of the feed. Gson stores lists of it (StartActivity.saveAppList) through its fields.
 */
public class AppItem {
    /**
     * Goes to ImageLoader, which downloads an http address and otherwise decodes the value as a
     * file path.
     */
    public String appIcon;
    /**
     * Parsed as a Uri and opened with ACTION_VIEW when the grid item is tapped.
     */
    public String appLink;
    public String appName;
    public String accountLink;

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAccountLink(String accountLink) {
        this.accountLink = accountLink;
    }
}
