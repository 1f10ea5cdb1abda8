package com.dorromex.baselib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvelin.gallery.android.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Bounded waits for the base library's tests: work on Rx IO threads, downloads and the stand-in server. */
public final class Waits {

    private Waits() {
    }

    /** Runs the main looper until the condition holds (TestSupport.waitUntil); fails if it never does. */
    public static void until(BooleanSupplier condition) {
        assertTrue(TestSupport.waitUntil(condition));
    }

    /** The first activity started since the last call that matches, waiting for it as above. */
    public static Intent started(Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent next;
            while (found[0] == null
                    && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (match.test(next)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Matches an intent that starts the given activity. */
    public static Predicate<Intent> opens(Class<?> activity) {
        return intent -> intent.getComponent() != null
                && activity.getName().equals(intent.getComponent().getClassName());
    }
}
