// Stand-in for the com.download.library downloader (not served): plain HTTP downloads for this app's code; not the vendor's code.
package com.download.library;

/**
 * The request a callback belongs to. The app's code only passes it on.
 */
public class Extra {

    Extra() {
    }
}
