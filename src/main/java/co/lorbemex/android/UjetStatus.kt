package co.lorbemex.android

/** Which communication the SDK is running, as the host asks for it. */
enum class UjetStatus { None, InChat, InVoiceCall, InPstnCall }
