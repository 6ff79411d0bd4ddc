package unnamed

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * A Kotlin property reference to ApplicationContextProvider.context, so the value can be
 * read through kotlin.reflect.
 */
class ApplicationContextReference(
    receiver: ApplicationContextProvider
) : PropertyReference0(receiver) {

    override fun get(): Any? =
        (receiver as ApplicationContextProvider).getContext()

    override val name: String
        get() = "context"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ApplicationContextProvider::class.java)

    /**
     * JVM getter descriptor: no arguments, returns android.content.Context.
     */
    override fun getSignature(): String = "getContext()Landroid/content/Context;"
}
