package unnamed

import com.esri.explorer.ExplorerApplication
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * A Kotlin property reference to ApplicationContextHolder.applicationContext, so the value can be
 * read through kotlin.reflect.
 */
class ApplicationContextReference(
    receiver: ExplorerApplication.ApplicationContextHolder
) : PropertyReference0(receiver) {

    override fun get(): Any? =
        (receiver as ExplorerApplication.ApplicationContextHolder).applicationContext

    override val name: String
        get() = "applicationContext"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ExplorerApplication.ApplicationContextHolder::class.java)

    /**
     * JVM getter descriptor: no arguments, returns android.content.Context.
     */
    override fun getSignature(): String = "getApplicationContext()Landroid/content/Context;"
}
