/*
 * Hooks BaseActivity calls: layout id, view setup, listener setup, bus flag.
 */
package com.dorromex.baselib.base;

public interface IBase {

    int getLayoutResId();

    void assignViews();

    void registerEvents();

    boolean isRegisterRxBus();

}
