package co.lorbemex.android

/** The host used the SDK wrongly (not initialized, no request listener). */
class UjetException(message: String) : RuntimeException(message)
