package co.lorbemex.android

/** One line of the menu picker: a menu's title and id. */
class PickerItem(val id: Int, val title: String)
