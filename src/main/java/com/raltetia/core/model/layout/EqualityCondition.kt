/*
 * Two equality operators, Is and IsNot, with no ordering comparisons.
 */
package com.raltetia.core.model.layout

enum class EqualityCondition { Is, IsNot }
