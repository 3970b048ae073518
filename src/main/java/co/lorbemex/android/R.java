package co.lorbemex.android;

/**
 * The support SDK's resources: each entry is the app's resource of that name (aapt builds one
 * table, org.welnovan.androidclient.app.R, from src/main/res).
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static final int ujet_primary = org.welnovan.androidclient.app.R.color.ujet_primary;
        public static final int ujet_text_primary = org.welnovan.androidclient.app.R.color.ujet_text_primary;
        public static final int ujet_text_secondary = org.welnovan.androidclient.app.R.color.ujet_text_secondary;
        public static final int ujet_divider = org.welnovan.androidclient.app.R.color.ujet_divider;
        public static final int ujet_white = org.welnovan.androidclient.app.R.color.ujet_white;
    }

    public static final class dimen {
        public static final int ujet_button_radius = org.welnovan.androidclient.app.R.dimen.ujet_button_radius;
        public static final int ujet_button_stroke = org.welnovan.androidclient.app.R.dimen.ujet_button_stroke;
    }

    public static final class drawable {
        public static final int ujet_ic_alert = org.welnovan.androidclient.app.R.drawable.ujet_ic_alert;
    }

    public static final class id {
        public static final int cancel_button = org.welnovan.androidclient.app.R.id.cancel_button;
        public static final int confirm = org.welnovan.androidclient.app.R.id.confirm;
        public static final int description = org.welnovan.androidclient.app.R.id.description;
        public static final int divider_line = org.welnovan.androidclient.app.R.id.divider_line;
        public static final int first_button = org.welnovan.androidclient.app.R.id.first_button;
        public static final int icon = org.welnovan.androidclient.app.R.id.icon;
        public static final int message = org.welnovan.androidclient.app.R.id.message;
        public static final int second_button = org.welnovan.androidclient.app.R.id.second_button;
        public static final int title = org.welnovan.androidclient.app.R.id.title;
    }

    public static final class layout {
        public static final int ujet_dialog_alert = org.welnovan.androidclient.app.R.layout.ujet_dialog_alert;
        public static final int ujet_dialog_alert_confirmation = org.welnovan.androidclient.app.R.layout.ujet_dialog_alert_confirmation;
    }

    public static final class string {
        public static final int ujet_common_error = org.welnovan.androidclient.app.R.string.ujet_common_error;
        public static final int ujet_error_webview_disabled = org.welnovan.androidclient.app.R.string.ujet_error_webview_disabled;
    }
}
