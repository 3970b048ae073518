package co.lorbemex.android

/** Asks the backend for ICE credentials of these providers. */
class IceTokenRequest(@SerializedName("voip_providers") val voipProviders: Array<VoipProvider>)
