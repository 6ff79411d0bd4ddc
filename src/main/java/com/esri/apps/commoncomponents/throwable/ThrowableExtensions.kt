package com.esri.apps.commoncomponents.throwable

/** The first throwable of type [type] in this throwable's cause chain, starting with itself. */
fun <T : Throwable> Throwable.extractCauseByType(type: Class<T>): T? {
    var current: Throwable? = this
    val seen = mutableSetOf<Throwable>()
    while (current != null && seen.add(current)) {
        if (type.isInstance(current)) return type.cast(current)
        current = current.cause
    }
    return null
}
