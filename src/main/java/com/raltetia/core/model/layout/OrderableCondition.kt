/*
 * Equality's Is and IsNot, plus the ordering tests IsBelow and IsAbove.
 */
package com.raltetia.core.model.layout

enum class OrderableCondition { Is, IsNot, IsBelow, IsAbove }
