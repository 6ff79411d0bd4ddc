/*
 * Adds copying by reopening the same package path, and reading the package item's title.
 */
package com.esri.apps.browse.extensions

import com.esri.arcgisruntime.mapping.MobileMapPackage

fun MobileMapPackage.copy(): MobileMapPackage =
    MobileMapPackage(path)

val MobileMapPackage.title: String?
    get() = item?.title
