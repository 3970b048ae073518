package json.reader;

import org.welnovan.androidclient.app.application.WelnoVan;

/**
 * One-time flags kept in the app's preferences (a tour seen, a tip shown): once set, a flag stays
 * set for the life of the install.
 */
public final class FlagStore {

    private FlagStore() {
    }

    public static boolean isFlagSet(String name) {
        return WelnoVan.getPrefs().getBoolean("flag_" + name, false);
    }

    public static void setFlag(String name) {
        WelnoVan.getPrefs().edit().putBoolean("flag_" + name, true).apply();
    }
}
