/*
 * Carries the per-request inputs of an ad load: the container, a size, the place id and two
 * display flags. Builder collects the same fields and copies each into a new AdParams in build, so
 * unset fields keep Java defaults: null, 0 or false. BaseIceAd reads the place id to find the
 * configured place. BaseRealAd.loadAd copies the rest into the ad and treats a width or height of
 * 0 as keeping the size from the ad source.
 */
package com.jalladex.adshell.adcore;

import android.view.ViewGroup;

/**
 * 广告加载需要的参数
 */
public class AdParams {

    private ViewGroup adContainer;
    /**
     * 0 means unset, and BaseRealAd then keeps the width from the ad source.
     */
    private int width;
    private int height;
    /**
     * Key into IceAdConfigManager; a place id with no configured place makes BaseIceAd.loadAd
     * report onError.
     */
    private String placeId; // 运营配置的广告位id
    /**
     * Copied as-is into BaseRealAd.isNewTable, so false also overwrites an earlier value.
     */
    private boolean isNewTable;

    // 是否根据父布局宽度控制广告大小显示
    private boolean isCheckParentWidth;

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public boolean isNewTable() {
        return isNewTable;
    }

    public void setNewTable(boolean newTable) {
        isNewTable = newTable;
    }

    public boolean isCheckParentWidth() {
        return isCheckParentWidth;
    }

    public void setCheckParentWidth(boolean checkParentWidth) {
        isCheckParentWidth = checkParentWidth;
    }


    /**
     * Each setter returns this for chaining. build may be called more than once, and each call
     * produces a separate AdParams from the current values.
     */
    public static class Builder {
        private ViewGroup adContainer;
        private int width;
        private int height;
        private String placeId; // 运营配置的广告位id
        private boolean isNewTable;

        // 是否根据父布局宽度控制广告大小显示
        private boolean isCheckParentWidth;

        public Builder setAdContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPlaceId(String placeId) {
            this.placeId = placeId;
            return this;
        }

        public Builder setNewTable(boolean newTable) {
            isNewTable = newTable;
            return this;
        }

        public Builder setCheckParentWidth(boolean checkParentWidth) {
            isCheckParentWidth = checkParentWidth;
            return this;
        }

        /**
         * Example: new Builder().setPlaceId("p1").setWidth(300).build() yields width 300, height
         * 0, both flags false and a null container.
         */
        public AdParams build() {
            AdParams adParams = new AdParams();
            adParams.setAdContainer(adContainer);
            adParams.setWidth(width);
            adParams.setHeight(height);
            adParams.setPlaceId(placeId);
            adParams.setNewTable(isNewTable);
            adParams.setCheckParentWidth(isCheckParentWidth);
            return adParams;
        }
    }
}
