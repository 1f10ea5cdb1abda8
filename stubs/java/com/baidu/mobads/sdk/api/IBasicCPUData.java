// Stand-in for the Baidu mobads SDK (not served): plain ads and news items for this app's code; not the vendor's code.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/**
 * One item of a content-feed page: type "news" or "ad".
 */
public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getBrandName();

    String getAuthor();

    /**
     * "yyyy-MM-dd HH:mm"
     */
    String getUpdateTime();

    String getThumbUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    void handleClick(View view);
}
