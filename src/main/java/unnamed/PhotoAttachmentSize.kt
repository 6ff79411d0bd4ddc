/*
 * Lists the photo attachment size choices. Each choice ties together three resources: a stored
 * setting value, a display label and an integer size. Only the integer is read here, through a
 * ResourceProvider, so the numeric sizes live in resources and not in code.
 */
package unnamed

import androidx.annotation.IntegerRes
import androidx.annotation.StringRes

import com.esri.appframework.R
import com.esri.apps.androidcore.resources.ResourceProvider

enum class PhotoAttachmentSize(@StringRes private val idStringResId: Int, @StringRes private val displayNameStringResId: Int, @IntegerRes private val sizeIntegerResId: Int) {
    Small(R.string.eaf_setting_photo_size_value_small, R.string.eaf_setting_photo_size_small, R.integer.eaf_photo_attachment_size_small),
    Medium(R.string.eaf_setting_photo_size_value_medium, R.string.eaf_setting_photo_size_medium, R.integer.eaf_photo_attachment_size_medium),
    Large(R.string.eaf_setting_photo_size_value_large, R.string.eaf_setting_photo_size_large, R.integer.eaf_photo_attachment_size_large),
    ExtraLarge(R.string.eaf_setting_photo_size_value_extra_large, R.string.eaf_setting_photo_size_extra_large, R.integer.eaf_photo_attachment_size_extra_large),
    ActualSize(R.string.eaf_setting_photo_size_value_actual_size, R.string.eaf_setting_photo_size_actual_size, R.integer.eaf_photo_attachment_size_actual_size);

    companion object

    /**
     * Looks up the integer through the provider on every call; the enum caches nothing.
     */
    fun getSize(resourceProvider: ResourceProvider): Int {
        return resourceProvider.getInteger(sizeIntegerResId)
    }
}
