// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.adapter.pangle;

/**
 * The Pangle fallback ids for a splash request; the stand-in loads from the unit id alone.
 */
public class PangleNetworkRequestInfo {

    public PangleNetworkRequestInfo(String appId, String codeId) {
    }
}
