/*
 * Implemented by anything that reports how far it has got as a whole-number percentage.
 */
package com.esri.apps.mapdatatransfer

interface CompletionProgress {
    val percentageComplete: Int
}
