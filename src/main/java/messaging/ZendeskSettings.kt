package messaging

/** Options handed to Zendesk.initialize; the app starts messaging with the defaults. */
class ZendeskSettings
