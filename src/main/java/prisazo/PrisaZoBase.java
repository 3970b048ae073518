package prisazo;

import android.content.Context;

/**
 * A store link: each subclass builds the URL of this app's page in its store.
 */
public abstract class PrisaZoBase {

    public abstract String buildStoreUrl(Context ctx);
}
