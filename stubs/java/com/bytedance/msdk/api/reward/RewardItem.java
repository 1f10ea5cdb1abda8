// Stand-in for the GroMore (Pangle mediation) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.msdk.api.reward;

/**
 * The reward passed to onRewardVerify; the app reads nothing from it.
 */
public interface RewardItem {
}
