// Stand-in for the Baidu mobads SDK (not served): plain ads and news items for this app's code; not the vendor's code.
package com.baidu.mobads.sdk.api;

/**
 * The stand-in serves the same pages to every user, so the settings are only accepted.
 */
public class CPUAdRequest {

    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCustomUserId(String userId) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
