/*
 * Three font styles, Normal, Bold and Italic, with no combined bold-italic entry.
 */
package com.raltetia.core.model.init

enum class FontItemStyleModel { Normal, Bold, Italic }
