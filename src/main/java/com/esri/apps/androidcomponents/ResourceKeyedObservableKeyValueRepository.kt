/*
 * Passes every repository operation unchanged to the wrapped repository. It adds overloads that
 * take a string resource id, turn it into its text through the resource provider, and use that
 * text as the key. Changes made through either kind of key are raised on the wrapped repository's
 * event, because this class keeps no event of its own.
 */
package com.esri.apps.androidcomponents

import androidx.annotation.StringRes
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.event.Event
import com.esri.apps.repositories.ObservableKeyValueRepository
import com.esri.apps.repositories.ValueChangedEventArgs

/**
 * An [ObservableKeyValueRepository] over [repository] whose keys may also be given as string resource ids.
 */
open class ResourceKeyedObservableKeyValueRepository(
    protected val resourceProvider: ResourceProvider,
    private val repository: ObservableKeyValueRepository
) : ObservableKeyValueRepository {

    override val valueChangedEvent: Event<ValueChangedEventArgs>
        get() = repository.valueChangedEvent

    override fun contains(key: String) = repository.contains(key)

    override fun <T> get(key: String, clazz: Class<T>): T? = repository.get(key, clazz)

    override fun <T> set(key: String, value: T) = repository.set(key, value)

    override fun remove(key: String) = repository.remove(key)

    override fun clear() = repository.clear()

    fun contains(@StringRes keyResId: Int) = contains(resourceProvider.getString(keyResId))

    fun <T> get(@StringRes keyResId: Int, clazz: Class<T>): T? = get(resourceProvider.getString(keyResId), clazz)

    /**
     * As an operator this allows repo[R.string.someKey] = value. The resolved text names the same
     * entry as passing that string directly.
     */
    operator fun <T> set(@StringRes keyResId: Int, value: T) = set(resourceProvider.getString(keyResId), value)

    fun remove(@StringRes keyResId: Int) = remove(resourceProvider.getString(keyResId))
}
