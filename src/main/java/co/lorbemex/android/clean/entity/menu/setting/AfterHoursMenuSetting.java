/*
 * Holds the after-hours settings for one menu, which wrap an optional message with header, text
 * and customized and enabled flags.
 */
package co.lorbemex.android.clean.entity.menu.setting;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class AfterHoursMenuSetting {

    @SerializedName("message")
    private Message message;

    @Keep
    public AfterHoursMenuSetting() {
    }

    /**
     * May return null, for example on the default instance that Menu.getAfterHoursSetting creates
     * when no setting was found.
     */
    public Message getMessage() {
        return message;
    }

    /**
     * Holds the after-hours message text and its flags. The customized and enabled flags are false
     * unless set.
     */
    public static class Message {
        @SerializedName("header")
        private String header;

        @SerializedName("text")
        private String text;

        @SerializedName("customized")
        private boolean isCustomized;

        @SerializedName("enabled")
        private boolean isEnabled;

        @Keep
        public Message() {
        }

        public String getHeader() {
            return header;
        }

        public String getText() {
            return text;
        }

        public boolean isCustomized() {
            return isCustomized;
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }
}
