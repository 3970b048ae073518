package co.lorbemex.android

/**
 * Implemented by the host's Application: the SDK starts only for such a host (it signs the end
 * user's identity for the SDK's backend).
 */
interface UjetRequestListener
