package zendesk.messaging.android.internal.analytics

/** An event of the messaging screens that the SDK reports to its server. */
internal sealed class AnalyticsEvent(val type: String) {
    object ScreenOpened : AnalyticsEvent("screen_opened")
}
