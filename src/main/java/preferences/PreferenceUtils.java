package preferences;

import android.content.SharedPreferences;

import functions.l_2;

public final class PreferenceUtils {
    public static final void editPreferences(SharedPreferences sharedPreferences, l_2 editor) {
        applyEdits(sharedPreferences, editor);
    }

    public static final void applyEdits(SharedPreferences sharedPreferences, l_2 editor) {
        SharedPreferences.Editor editToPerform = sharedPreferences.edit();
        editor.invoke(editToPerform);
        // Edits become visible only after the callback returns, and apply() writes to disk
        // asynchronously.
        editToPerform.apply();
    }
}
