/*
 * Collects the text of every visible TextView, including subclasses such as buttons, by a
 * depth-first walk from a root view. Parents come before their children, and children follow their
 * order in the group.
 */
package org.welnovan.androidclient.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The texts a screen shows: every visible TextView under a view, in layout order. */
public final class ShownTexts {

    /**
     * Static helpers only; not meant to be instantiated.
     */
    private ShownTexts() {
    }

    public static List<String> of(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Appends to the caller's list, so several roots can be collected into one list in turn.
     */
    public static void collect(View view, List<String> texts) {
        // Any view that is not VISIBLE (INVISIBLE or GONE) ends the walk for its whole subtree.
        // Only each view's own visibility is checked, so collect called on a child of a hidden
        // parent still gathers its texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // For a root holding a TextView "A" and a visible group containing "B", the result is [A,
        // B]; if that group were GONE it would be [A].
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
