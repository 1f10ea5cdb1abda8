/*
 * Exercises SoundActivity's hold-to-record screen on Robolectric's looper clock. Holding imgSound
 * records, and letting go switches llType1 for llType2 and shows the take's length; imgPlay plays
 * the take, and btnDetele deletes it and switches back. Time passes only when the main looper is
 * idled, so each idleFor stands for how long the finger is held or the sound plays. The private
 * fields soundFile and isPlaying are read by reflection.
 */
package com.calvelin.gallery.android.ui.prettify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvelin.gallery.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundActivityTest {

    @Test
    public void holdRecordsThenPlaysAndDeletes() throws Exception {
        // Every source reports 1000 ms of media with no preparation delay, so playback ends within
        // the 1500 ms idled below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Nothing in the app opens it: its manifest entry makes it startable.
        SoundActivity sound = Robolectric.buildActivity(SoundActivity.class).setup().get();
        View hold = sound.findViewById(R.id.imgSound);

        touch(hold, MotionEvent.ACTION_DOWN);
        // Holding 2500 ms is shown as 3″; the 1500 ms take further down is shown as 2″.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        touch(hold, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, sound.findViewById(R.id.llType1).getVisibility());
        assertEquals(View.VISIBLE, sound.findViewById(R.id.llType2).getVisibility());
        assertEquals("3\u2032\u2032", ((TextView) sound.findViewById(R.id.tvTime)).getText().toString());

        // The recorder under Robolectric writes nothing: the recording's file is put in place.
        File recording = (File) field(sound, "soundFile");
        assertTrue(recording.createNewFile());
        sound.findViewById(R.id.imgPlay).performClick();
        assertTrue((Boolean) field(sound, "isPlaying"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // isPlaying turns true on the click and false once the 1000 ms of media has completed.
        assertFalse((Boolean) field(sound, "isPlaying"));

        sound.findViewById(R.id.btnDetele).performClick();
        // Deleting removes the recording file as well as restoring the layout.
        assertFalse(recording.exists());
        assertEquals(View.VISIBLE, sound.findViewById(R.id.llType1).getVisibility());
        assertEquals(View.GONE, sound.findViewById(R.id.llType2).getVisibility());

        // A second, shorter take shows its own time, not both takes' together.
        touch(hold, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        touch(hold, MotionEvent.ACTION_UP);
        // 2″ rather than 5″ (3 plus 2) shows the counter starts again for each take.
        assertEquals("2\u2032\u2032", ((TextView) sound.findViewById(R.id.tvTime)).getText().toString());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Builds a touch at the current uptime at (0,0) with no meta state; dispatchTouchEvent
        // passes it to the view's touch listener as a real touch would be.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    private static Object field(Object owner, String name) throws Exception {
        // Finds only fields declared on the owner's own class; a field from a superclass throws
        // NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
