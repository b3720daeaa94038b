package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's page statistics, which no registry serves here. It keeps
 * the mode it is given and collects nothing.
 */
public class MobclickAgent {
    private static PageMode pageMode;

    public enum PageMode {
        LEGACY_AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
