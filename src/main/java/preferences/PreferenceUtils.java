/*
 * Runs a caller-supplied edit on a fresh SharedPreferences.Editor, then commits it asynchronously
 * with apply; editPreferences simply delegates to applyEdits.
 */
package preferences;

import android.content.SharedPreferences;

import functions.Function1;

public final class PreferenceUtils {
    public static final void editPreferences(SharedPreferences sharedPreferences, Function1<SharedPreferences.Editor, ?> editor) {
        applyEdits(sharedPreferences, editor);
    }

    public static final void applyEdits(SharedPreferences sharedPreferences, Function1<SharedPreferences.Editor, ?> editor) {
        SharedPreferences.Editor editToPerform = sharedPreferences.edit();
        // If invoke throws, apply is never reached and none of the edits are written.
        editor.invoke(editToPerform);
        editToPerform.apply();
    }
}
