package com.dorromex.baselib;

/**
 * Marker for classes whose names must survive obfuscation (the keep rule names this interface).
 */
public interface INoProguard {
}
