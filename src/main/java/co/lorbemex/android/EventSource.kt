package co.lorbemex.android

/** Where a session came from, as its events report it: the menu (id, key, name) and the language. */
open class EventSource(
    @SerializedName("menu_id") val menuId: String?,
    @SerializedName("menu_key") val menuKey: String?,
    @SerializedName("menu_name") val menuName: String?,
    @SerializedName("language") val language: String?
)
