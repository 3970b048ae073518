package io.ktor.util

/**
 * Builder of string values grouped by name.
 */
public open class StringValuesBuilder(
    private val a: Boolean,
    size: Int
) {
    /**
     * Values by name.
     */
    public val b: MutableMap<String, MutableList<String>> =
        if (a) {
            k_2.a()
        } else {
            LinkedHashMap(size)
        }

    /**
     * Set once build() has been invoked; any later modification is rejected.
     */
    public var c: Boolean = false

    /**
     * Appends a [value] to the list of values for a given [name].
     */
    public fun a(name: String, value: String) {
        q(value)
        f(name).add(value)
    }

    /**
     * Appends all entries from [stringValues].
     */
    public fun appendAll(stringValues: c0_2) {
        stringValues.c { name, values -> c(name, values) }
    }

    /**
     * Appends all [values] for a given [name].
     */
    public fun c(name: String, values: Iterable<String>) {
        val list = f(name, if (values is Collection<*>) values.size else 2)

        for (e in values) {
            q(e)
            list.add(e)
        }
    }

    /**
     * Appends the missing values of all entries from [stringValues].
     */
    public fun appendMissing(stringValues: c0_2) {
        stringValues.c { name, values -> d(name, values) }
    }

    /**
     * Append missing values for a given [name]
     */
    public fun d(name: String, values: Iterable<String>) {
        val set: Set<String> = b[name]?.toSet() ?: emptySet()
        val distinctValues = values.filterNot { it in set }
        c(name, distinctValues)
    }

    /**
     * Clears all values and names.
     */
    public fun e() {
        b.clear()
    }

    /**
     * Returns a current list of values for a given [name] or creates an empty one if none exists.
     */
    internal fun f(name: String, initialCapacity: Int = 1): MutableList<String> {
        if (c) {
            throw IllegalStateException(
                "Cannot modify a builder after build() function already invoked. " +
                    "Make sure you call build() last."
            )
        }

        return b[name]
            ?: ArrayList<String>(initialCapacity).also { list ->
                p(name)
                b[name] = list
            }
    }

    /**
     * Returns the current entries.
     */
    public val g: Set<Map.Entry<String, List<String>>>
        get() = j_2.a(b.entries)

    /**
     * Returns value list for a given [name] if exists.
     */
    public fun i(name: String): List<String>? = b[name]

    /**
     * Returns the last value for a given [name] if exists.
     */
    public fun h(name: String): String? = i(name)?.let { it.lastOrNull() }

    /**
     * Returns `true` if this map is empty.
     */
    public val l: Boolean
        get() = b.isEmpty()

    /**
     * Removes all values for a given [name].
     */
    public fun m(name: String) {
        b.remove(name)
    }

    /**
     * Sets a new [value] for a given [name].
     */
    public fun n(name: String, value: String) {
        q(value)
        f(name).apply {
            clear()
            add(value)
        }
    }

    /**
     * Called before a new [name] is added; does nothing by default.
     */
    public open fun p(name: String) {
    }

    /**
     * Called for each [value] before it is added; does nothing by default.
     */
    public open fun q(value: String) {
    }
}
