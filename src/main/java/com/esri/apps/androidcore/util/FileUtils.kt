/*
 * Makes the legacy FileUtils available under this package's name.
 */
package com.esri.apps.androidcore.util

typealias FileUtils = com.esri.apps.legacy.utils.FileUtils
