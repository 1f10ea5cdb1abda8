/*
 * Checks that TextureVideoView reports an error to its OnVideoStateListener on every play of a
 * file that does not exist, not only the first: a Robolectric activity hosts the view, a listener
 * counts onError calls, and two playVideo calls must give two.
 */
package com.calvelin.gallery.android.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The texture video view's play on a video it cannot open. */
@RunWith(RobolectricTestRunner.class)
public class TextureVideoViewTest {

    @Test
    public void everyPlayOfAVideoThatCannotBeOpenedReportsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextureVideoView view = new TextureVideoView(activity);
        // A one-element array lets the anonymous listener increment a count that the test method
        // still reads afterwards.
        int[] errors = {0};
        view.setOnVideoStateListener(new TextureVideoView.OnVideoStateListener() {
            public void onPlaying() {
            }

            public void onPause() {
            }

            public void onError() {
                errors[0]++;
            }

            public void onComplete() {
            }
        });
        // Nothing ever creates this file in the cache directory, so opening it fails on each play.
        view.setupUri(Uri.fromFile(new File(activity.getCacheDir(), "missing.mp4")));
        view.playVideo();
        view.playVideo();
        assertEquals(2, errors[0]);
    }
}
