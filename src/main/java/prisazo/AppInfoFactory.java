/*
 * One method builds an AppInfo from a name and a Context.
 */
package prisazo;

import android.content.Context;

import com.amazon.identity.auth.device.dataobject.AppInfo;

public interface AppInfoFactory {

    AppInfo createAppInfo(String name, Context context);
}
