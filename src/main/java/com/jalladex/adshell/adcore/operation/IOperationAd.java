/*
 * Operation ad contract: a type, one of three constants below, plus its target URL.
 */
package com.jalladex.adshell.adcore.operation;

public interface IOperationAd {
    String TYPE_DEEPLINK = "deeplink";
    String TYPE_DOWNLOAD = "download";
    String TYPE_H5 = "h5";

    String getOperationType();

    /**
     * operation广告的跳转链接
     */
    String getOperationUrl();

}
