/*
 * A Factory builds the component from a Context, a Background2 config and a scope value. The
 * component then supplies the AnalyticsService.
 */
package zendesk.analyticskit.android.internal.di;

import android.content.Context;

import analytics.AnalyticsService;

import kotlinx.coroutines.O_2;

import zendesk.analyticskit.android.model.Background2;

public interface AnalyticsComponent {

    AnalyticsService getAnalyticsService();

    public interface Factory {
        AnalyticsComponent create(Context context, Background2 config, O_2 scope);
    }
}
