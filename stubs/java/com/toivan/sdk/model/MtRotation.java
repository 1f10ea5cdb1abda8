// Stand-in for the Toivan MtSDK beauty renderer (not served): a plain renderer for this app's code; not the vendor's code.
package com.toivan.sdk.model;

/**
 * How far the pixels handed to MtSDK are turned from upright.
 */
public enum MtRotation {
    CLOCKWISE_0
}
