package co.lorbemex.android

import androidx.annotation.Keep

/** The claims the host signed into an [co.lorbemex.android.api.lib.AuthToken]. */
class AuthPayload @Keep constructor()
