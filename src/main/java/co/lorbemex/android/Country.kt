package co.lorbemex.android

/** A region that phone numbers can belong to: its code ("US"), calling code (1) and name. */
class Country(val regionCode: String, val callingCode: Int, val name: String) {
    override fun toString(): String = "$name (+$callingCode)"
}
