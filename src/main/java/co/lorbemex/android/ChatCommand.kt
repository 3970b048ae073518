package co.lorbemex.android

/** A message the end user's app puts into the chat channel, which the chat screen may send again. */
interface ChatCommand
