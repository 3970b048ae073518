package co.lorbemex.android

/** A request body with nothing in it ("{}"). */
object EmptyRequestBody
