/*
 * Shows CheckBoxDialog over a FeedbackActivity and inspects the checkboxes in its RecyclerView
 * rows. It expects single choice: the default row starts checked and not clickable. A click on
 * another row moves the check there and reports that row's model to the listener. Neither the
 * initial default nor a default row bound later by scrolling is reported.
 */
package com.dorromex.baselib.widget.dialog.checkbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dorromex.baselib.R;
import com.dorromex.baselib.common.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckBoxDialogTest {

    private RecyclerView list;

    /**
     * Idling lets pending layout run so the row's view holder exists.
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
     * on-screen positions work, which is why row 25 needs the scroll first.
     */
    private CheckBox box(int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkbox_dialog);
    }

    @Test
    public void singleChoiceStartsAtDefaultAndReportsEachNewChoice() {
        List<CheckBoxDialogModel> models = Arrays.asList(new CheckBoxDialogModel("小", false),
                new CheckBoxDialogModel("中", true), new CheckBoxDialogModel("大", false));
        CheckBoxDialog dialog = new CheckBoxDialog(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), models);
        List<CheckBoxDialogModel> chosen = new ArrayList<>();
        dialog.setCheckedChangedListener(chosen::add);
        dialog.show();
        list = dialog.findViewById(R.id.recycler_check_box_dialog);

        assertEquals("中", box(1).getText().toString());
        assertTrue(box(1).isChecked());
        // The checked box is not clickable, so clicking it again cannot leave the dialog with
        // nothing chosen.
        assertFalse(box(1).isClickable());
        assertFalse(box(0).isChecked() || box(2).isChecked());

        box(2).performClick();
        assertTrue(box(2).isChecked());
        assertFalse(box(2).isClickable());
        assertFalse(box(1).isChecked());
        box(0).performClick();

        // Only clicks are recorded, in order: row 2, then row 0. The default row 1 was never
        // added.
        assertEquals(Arrays.asList(models.get(2), models.get(0)), chosen);
        assertTrue(box(0).isChecked());
        assertFalse(box(2).isChecked());
    }

    @Test
    public void scrollingToADefaultRowFurtherDownChoosesNothing() {
        List<CheckBoxDialogModel> models = new ArrayList<>();
        // Of 30 rows, only row 25 is the default, far enough down to start off screen.
        for (int i = 0; i < 30; i++) {
            models.add(new CheckBoxDialogModel("第" + i + "项", i == 25));
        }
        CheckBoxDialog dialog = new CheckBoxDialog(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), models);
        List<CheckBoxDialogModel> chosen = new ArrayList<>();
        dialog.setCheckedChangedListener(chosen::add);
        dialog.show();
        list = dialog.findViewById(R.id.recycler_check_box_dialog);

        assertFalse(box(0).isChecked());
        // Scrolling 1200 pixels is expected to bring row 25 into view so box(25) can find it.
        list.scrollBy(0, 1200);
        assertTrue(box(25).isChecked());
        // Binding the default row as checked during the scroll must not reach the listener.
        assertTrue(chosen.isEmpty());
    }
}
