/*
 * Returns status bar color resource ids chosen by API level: on API 23 and above white, white_90
 * or transparent, and below it black from all three getters.
 */
package unnamed

import android.os.Build
import com.esri.appframework.R

object StatusBarColors {

    /**
     * Shared by all three getters below API 23.
     */
    private val pre23DeviceStatusBarColor = R.color.black

    private fun isAtLeastMarshmallow() : Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    @JvmStatic
    fun getStatusBarColor() : Int {
        return if(isAtLeastMarshmallow()) R.color.white else pre23DeviceStatusBarColor
    }

    @JvmStatic
    fun getSecondaryStatusBarColor() : Int {
        return if(isAtLeastMarshmallow()) R.color.white_90 else pre23DeviceStatusBarColor
    }

    @JvmStatic
    fun getTransparentStatusBarColor() : Int {
        return if(isAtLeastMarshmallow()) R.color.transparent else pre23DeviceStatusBarColor
    }

}
