/*
 * Accepts a file name only when it is non-blank and contains none of " * | / \ < >; apply exposes
 * the same check as a Guava Function.
 */
package unnamed

import com.google.common.base.Function

object FileNameValidator : Function<String?, Boolean> {
    fun isValidFileName(fileName: String?): Boolean {
        if (fileName == null || fileName.isBlank()) {
            return false
        }

        val containsOffendingCharacters = fileName.matches(Regex("[^\"*|/\\\\<>]+"))

        if (!containsOffendingCharacters) {
            return false
        }

        return true
    }

    override fun apply(input: String?): Boolean {
        return isValidFileName(input)
    }
}
