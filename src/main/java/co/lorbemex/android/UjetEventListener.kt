package co.lorbemex.android

/** A listener the host registers with the SDK (UjetInternal.ujetEventListener). */
interface UjetEventListener
