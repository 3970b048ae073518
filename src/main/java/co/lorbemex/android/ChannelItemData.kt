package co.lorbemex.android

/** One row of the channel list: its view id, icon, title and description. */
data class ChannelItemData<A, B, C, D>(val id: A, val iconRes: B, val title: C, val description: D)
