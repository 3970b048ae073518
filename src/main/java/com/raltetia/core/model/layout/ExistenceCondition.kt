/*
 * Two existence tests, Exists and NotExists, which compare against no operand.
 */
package com.raltetia.core.model.layout

enum class ExistenceCondition { Exists, NotExists }
