/*
 * The constructor builds the JSON body {"response":"Declined"} and passes it to put with the
 * invitation's path; parseResponse never reads the reply and yields true.
 */
package request;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class DeclineInvitationRequest extends BaseRequest<Boolean>
{
	public DeclineInvitationRequest(Context context, String invitationId)
	{
		try
		{
			StringWriter stringWriter = new StringWriter();
			JsonWriter jsonWriter = new JsonWriter(stringWriter);
			jsonWriter.beginObject();
			jsonWriter.name("response").value("Declined");
			jsonWriter.endObject();
			// String.format inserts invitationId as it is, so "abc" targets
			// /customer/invitations/abc, and a null id becomes the text "null".
			put(String.format("/customer/invitations/%s", invitationId), stringWriter.toString());
		}
		catch(IOException ignored) {}
	}

	@Override
	public Boolean parseResponse(JsonReader reader)
	{
		return true;
	}

}
