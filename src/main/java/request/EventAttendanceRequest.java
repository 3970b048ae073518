/*
 * The constructor issues a GET for one event's attendance, and parseResponse turns the reply
 * object into two contact lists, one for "going" and one for "here". Contact.readContactList reads
 * each list, and every other key is skipped.
 */
package request;

import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class EventAttendanceRequest extends BaseRequest<EventAttendanceRequest.Attendance>
{
	/**
	 * Either list stays null when the reply lacks its key; only going has a getter.
	 */
	public static class Attendance
	{
		public List<Contact> going;
		public List<Contact> here;

		public List<Contact> getGoing()
		{
			return this.going;
		}

		public void setGoing(List<Contact> list)
		{
			this.going = list;
		}

		public void setHere(List<Contact> list)
		{
			this.here = list;
		}

	}

	public EventAttendanceRequest(BaseActivity baseActivity, String eventId)
	{
		setActivity(baseActivity);
		get(String.format("/customer/events/%s/attendance", eventId));
	}

	@Override
	public Attendance parseResponse(JsonReader jsonReader) throws IOException
	{
		Attendance attendance = new Attendance();
		jsonReader.beginObject();
		while(jsonReader.hasNext()) {

			String nextName = jsonReader.nextName();

			switch (nextName) {
				case "here":
					attendance.setHere(Contact.readContactList(jsonReader));
					break;
				case "going":
					attendance.setGoing(Contact.readContactList(jsonReader));
					break;
				default:
					// skipValue consumes a whole nested value, keeping the reader on the next name
					// so unknown fields don't break the loop.
					jsonReader.skipValue();
					break;
			}
		}
		jsonReader.endObject();
		return attendance;
	}

}
