/*
 * Sends referral invitations. The constructor serialises the program id and every invitation into
 * one JSON body and posts it to the referral endpoint, using writeInvitation to write each entry.
 */
package referral.request;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.events.InvitationParameters;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class ReferralInviteRequest extends BaseRequest<Boolean> {

    public ReferralInviteRequest(BaseActivity activity, String referralProgramId, Collection<InvitationParameters> collection) {
        setActivity(activity);

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);

            writer.beginObject();
            writer.name("referralProgramId").value(referralProgramId);
            // For two invitations the body has the form
            // {"referralProgramId":"p","referrals":[{...},{...}]}; an empty collection gives an
            // empty array.
            writer.name("referrals").beginArray();

            for (InvitationParameters invitation : collection)
                writeInvitation(writer, invitation);

            writer.endArray();
            writer.endObject();
            // The body is posted only after both the array and the object are closed, so the
            // string is complete JSON.
            post("/customer/program/referral", stringWriter.toString());
        } catch (IOException e) {
        }
    }

    @Override
    public Boolean parseResponse(JsonReader reader) {
        return null;
    }

    public static void writeInvitation(JsonWriter jsonWriter, InvitationParameters invitation) throws IOException {
        // First and last name come from the invitee Contact, while contactValue comes from the
        // invitation itself; each call writes exactly one JSON object.
        Contact contact = invitation.getInvitee();
        jsonWriter.beginObject();
        jsonWriter.name("firstName").value(contact.getFirstName());
        jsonWriter.name("lastName").value(contact.getLastName());
        jsonWriter.name("contactValue").value(invitation.getInviteeContact());
        jsonWriter.endObject();
    }
}
