/*
 * Two condition operators: IsTrue and IsFalse.
 */
package com.raltetia.core.model.layout

enum class BooleanCondition { IsTrue, IsFalse }
