/*
 * Inflates every layout file under src/main/res/layout in a Robolectric context themed with
 * AppTheme. For layouts made for data binding, it also checks that a binding can be attached.
 * Failures are gathered per layout and reported together in one assertion message.
 */
package com.esri.explorer

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @Test
    fun everyLayoutInflatesAndDataBindingLayoutsBind() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val failures = mutableListOf<String>()
        // The folder path is relative to the working directory, and each file name is turned into
        // its R.layout id by reflection.
        for (name in File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }) {
            val id = R.layout::class.java.getField(name).getInt(null)
            try {
                val merge = File("src/main/res/layout/$name.xml").readText().contains("<merge")
                // A merge root cannot stand alone, so it is inflated into a FrameLayout that
                // becomes the root; other layouts get a parent only for their layout params.
                val root = if (merge) FrameLayout(context).also { inflater.inflate(id, it, true) } else inflater.inflate(id, FrameLayout(context), false)
                // Data binding gives the root of its layouts a tag that starts with layout/, which
                // marks the layouts that must also bind.
                if ((root.tag as? String)?.startsWith("layout/") == true && DataBindingUtil.bind<ViewDataBinding>(root) == null) {
                    failures += "$name: no binding"
                }
            } catch (e: Exception) {
                // Only the innermost cause is recorded, found by following getCause to the end of
                // the chain.
                failures += "$name: ${generateSequence(e as Throwable) { it.cause }.last()}"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
