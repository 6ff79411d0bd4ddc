/*
 * The kinds of animation a binding may choose from.
 */
package com.esri.apps.mvvmcomponents.databinding

enum class AnimationType {
    FADE,
    HORIZONTAL_IN_FROM_LEFT,
    HORIZONTAL_IN_FROM_RIGHT,
    VERTICAL
}
