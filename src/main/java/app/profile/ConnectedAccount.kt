package app.profile

import androidx.annotation.DrawableRes

/** An account linked to the profile (Google, Facebook, Amazon, Snapchat), shown by its icon. */
class ConnectedAccount(@DrawableRes val iconResId: Int)
