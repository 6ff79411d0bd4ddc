/*
 * An event value carrying a newly chosen photo attachment size as an integer.
 */
package unnamed

data class PhotoAttachmentItemSizePreferenceChangeEvent(val size: Int)
