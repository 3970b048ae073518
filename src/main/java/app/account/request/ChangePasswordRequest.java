/*
 * Changes the account password with one PUT whose body holds the old and new password. The request
 * goes out from the constructor, and its reply is ignored and parsed to null.
 */
package app.account.request;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class ChangePasswordRequest extends BaseRequest<Void> {

    public static class PasswordChange {
        public String oldPassword;
        public String newPassword;

        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }

        public void setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
        }

        /**
         * Both keys are always written; a null password becomes a JSON null rather than being
         * dropped.
         */
        public String toJson() throws IOException {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("oldPassword");
            jsonWriter.value(this.oldPassword);
            jsonWriter.name("newPassword");
            jsonWriter.value(this.newPassword);
            jsonWriter.endObject();
            return stringWriter.toString();
        }
    }

    /**
     * The body is built before put is called, so an IOException from toJson means no request is
     * sent.
     */
    public ChangePasswordRequest(BaseActivity baseActivity, PasswordChange passwordChange) {
        setActivity(baseActivity);
        try {
            put("/customer/account/password", passwordChange.toJson());
        } catch (IOException e) {
        }
    }

    @Override
    public Void parseResponse(JsonReader jsonReader) {
        return null;
    }
}
