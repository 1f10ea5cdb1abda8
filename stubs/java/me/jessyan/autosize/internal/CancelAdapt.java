// Stand-in for the AndroidAutoSize library (not served): the marker this app's code implements; not the vendor's code.
package me.jessyan.autosize.internal;

/**
 * Marks an activity whose screen sizes are left unadapted.
 */
public interface CancelAdapt {
}
