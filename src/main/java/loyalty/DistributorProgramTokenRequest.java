/*
 * Builds a request that sends a one-field JSON body carrying a distributor-program token through
 * the inherited put(). It uses the same path that the delete request uses for that program, and no
 * response content is parsed.
 */
package loyalty;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class DistributorProgramTokenRequest extends BaseRequest<Void> {

    public DistributorProgramTokenRequest(BaseActivity activity, String distributorProgramId, String distributorProgramToken) {
        setActivity(activity);
        try {
            StringWriter stringWriter = new StringWriter();

            JsonWriter writer =  new JsonWriter(stringWriter);

            // For id "42" and token "abc" this yields the path
            // /customer/loyalty/distributorProgram/42 with the body
            // {"distributorProgramToken":"abc"}. If an IOException were thrown, put() would not
            // run.
            writer.beginObject();
            writer.name("distributorProgramToken").value(distributorProgramToken);
            writer.endObject();

            put(String.format("/customer/loyalty/distributorProgram/%s", distributorProgramId), stringWriter.toString());
        }catch (IOException e){
            //Should never get here.
        }
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }

}
