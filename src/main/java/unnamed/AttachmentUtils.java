package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.esri.apps.commoncomponents.exceptions.NoInstanceException;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;
import com.google.common.base.Objects;
import com.google.common.io.Files;

public class AttachmentUtils {

    private static final String AUDIO_MEDIA_TYPE = "audio";
    private static final String PICTURE_MEDIA_TYPE = "image";
    private static final String VIDEO_MEDIA_TYPE = "video";
    private static final String TAG = "io";

    private AttachmentUtils() {
        // Throwing here blocks even reflective construction of this utility class.
        throw new NoInstanceException();
    }

    /**
     * Prefix match on the content type, case-sensitive. For example "video/mp4" matches and
     * "Video/mp4" does not.
     */
    public static boolean isVideo(Attachment attachment) {
        return hasContentType(attachment, VIDEO_MEDIA_TYPE);
    }

    public static boolean isAudio(Attachment attachment) {
        return hasContentType(attachment, AUDIO_MEDIA_TYPE);
    }

    public static boolean isImage(Attachment attachment) {
        return hasContentType(attachment, PICTURE_MEDIA_TYPE);
    }

    /**
     * Return the file extension for attached file. Automatically strips the dot.
     *
     * @param attachment of {@link com.esri.arcgisruntime.data.ArcGISFeature}
     * @return file extension
     */
    @NonNull
    public static String getFileExtension(Attachment attachment) {
        // Guava returns the text after the last dot, or an empty string when the name has no dot.
        // For example "photo.jpg" gives "jpg".
        return Files.getFileExtension(attachment.getName());
    }

    /**
     * True when both features have the same object id and the attachment names are equal. Two null
     * names count as equal.
     */
    public static boolean isSameAttachment(Pair<ArcGISFeature, Attachment> p1, Pair<ArcGISFeature, Attachment> p2) {
        return FeatureIds.haveSameObjectId(p1.first, p2.first)
                && Objects.equal(p1.second.getName(), p2.second.getName());
    }

    /**
     * Helper method to determine if the supplied {@link Attachment}'s content type starts with the given {@code value}.
     * The comparison is case-sensitive.
     * @param attachment the Attachment to query
     * @param value the prefix of the content type to match
     * @return true if the {@link Attachment}'s content type is non-null and starts with {@code value}, false otherwise
     */
    private static boolean hasContentType(Attachment attachment, String value) {
        // A null attachment matches no type.
        if (attachment == null) {
            return false;
        }
        String contentType = attachment.getContentType();
        return contentType != null && contentType.startsWith(value);
    }

}
