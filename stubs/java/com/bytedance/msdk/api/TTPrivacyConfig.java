// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api;

public abstract class TTPrivacyConfig {

    public abstract boolean isLimitPersonalAds();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseLocation();
}
