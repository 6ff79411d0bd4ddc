/*
 * Something whose selected state can be read and set.
 */
package com.esri.apps.commoncomponents

interface Selectable {
    var selected: Boolean
}
