/*
 * Opens a Material bottom-sheet dialog under Robolectric with BottomSheetShowListener.INSTANCE as
 * its show listener, and checks that the sheet's behavior reaches STATE_EXPANDED once the main
 * looper has run what show() posted.
 */
package org.welnovan.androidclient.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;

/** A sheet that the listener is attached to opens fully expanded instead of at its peek height. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetShowListenerTest {

    @Test
    public void shownSheetIsExpanded() {
        // BottomSheetDialog needs a Material Components theme, so the application context is
        // wrapped in one.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(new TextView(context));
        dialog.setOnShowListener(BottomSheetShowListener.INSTANCE);

        dialog.show();
        // Dialog delivers its show callback through a posted message, so the looper is drained
        // before the state is read.
        shadowOf(Looper.getMainLooper()).idle();

        // design_bottom_sheet is the container the dialog wraps the content in, and its
        // BottomSheetBehavior holds the sheet's state.
        FrameLayout sheet = dialog.findViewById(R.id.design_bottom_sheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
    }
}
