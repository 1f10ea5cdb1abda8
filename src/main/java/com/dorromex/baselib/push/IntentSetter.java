/*
 * Single-method interface whose setIntent takes no arguments and returns nothing.
 */
package com.dorromex.baselib.push;

public interface IntentSetter {

    void setIntent();
}
