package com.dorromex.baselib.base.bean;

import java.io.Serializable;

/**
 * Common parent of the JSON beans, so they can travel in Intents and Bundles.
 */
public class BaseBean implements Serializable {
}
