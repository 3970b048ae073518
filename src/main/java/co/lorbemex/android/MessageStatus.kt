package co.lorbemex.android

/** Where a message the user sent stands. */
enum class MessageStatus { Sending, Sent, Failed }
