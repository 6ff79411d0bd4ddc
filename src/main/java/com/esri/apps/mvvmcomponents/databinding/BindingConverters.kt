/*
 * Count tests for bindings; a null collection counts as empty.
 */
package com.esri.apps.mvvmcomponents.databinding

fun hasOneOrLess(items: Collection<*>?): Boolean = (items?.size ?: 0) <= 1

fun hasTwoOrMore(items: Collection<*>?): Boolean = !hasOneOrLess(items)
