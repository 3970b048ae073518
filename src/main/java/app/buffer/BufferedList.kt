package app.buffer

import app.element.ElementWrapper

/**
 * Holds a size, a backing array of elements and an optional parent.
 */
class BufferedList<E>(var size: Int, var elements: Array<Any>, var parent: ElementWrapper? = null) {
    companion object {
        /**
         * One shared instance; changes to its var fields reach every holder.
         */
        val EMPTY: BufferedList<Any> = BufferedList(0, emptyArray())
    }
}
