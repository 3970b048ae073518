package prisazo;

import android.content.Context;

public final class PrisaZoUrl extends PrisaZoBase {

    @Override
    public String buildStoreUrl(Context ctx) {
        return "amzn://" + ctx.getPackageName();
    }
}
