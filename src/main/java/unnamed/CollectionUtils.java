/*
 * Null-tolerant collection helpers, plus a diff that splits two collections into removed,
 * unchanged and added elements.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static <T> Collection<T> nullToEmptyCollection(Collection<T> collection) {
        // A null input becomes an immutable empty list, so callers must not add to the result.
        return Optional.fromNullable(collection).or(Collections.<T>emptyList());
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static <T> List<T> nullToEmptyList(List<T> list) {
        return Optional.fromNullable(list).or(Collections.<T>emptyList());
    }

    public static boolean isNullOrEmpty(Collection collection) {
        return nullToEmptyCollection(collection).isEmpty();
    }

    /**
     * Elements are matched by equals and counted one by one, so duplicates pair off: old [a, b, a]
     * and new [a, c] give removed [b, a], unchanged [a] and added [c].
     */
    public static <T> CollectionDiff<T> diff(Collection<T> oldList, Collection<T> newList) {
        List<T> removed = new ArrayList<>();
        List<T> remaining = new ArrayList<>();
        // Starts as a copy of the new elements. Each match with an old element is taken out, which
        // leaves only true additions.
        List<T> added = new ArrayList<>(newList);

        for (T t : oldList) {
            if (added.contains(t)) {
                remaining.add(t);
                // remove(Object) drops only the first equal element.
                added.remove(t);
            }
            else {
                removed.add(t);
            }
        }

        return new CollectionDiff<>(removed, remaining, added);
    }


    public static class CollectionDiff<T> {

        @NonNull
        private final List<T> mRemoved;

        @NonNull
        private final List<T> mUnchanged;

        @NonNull
        private final List<T> mAdded;

        private CollectionDiff(List<T> removed,
                               List<T> mUnchanged,
                               List<T> added) {
            this.mRemoved = CollectionUtils.nullToEmptyList(removed);
            this.mUnchanged = CollectionUtils.nullToEmptyList(mUnchanged);
            this.mAdded = CollectionUtils.nullToEmptyList(added);
        }

        @NonNull
        public List<T> getRemoved() {
            return mRemoved;
        }

        @NonNull
        public List<T> getAdded() {
            return mAdded;
        }
    }
}
