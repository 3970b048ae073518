package co.lorbemex.android

/** A listener the host registers with the SDK (UjetInternal.ujetErrorCallback). */
interface UjetErrorCallback
