/*
 * Reversible command that empties a shared set and keeps the removed elements so undo can put them
 * back.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

public class ClearSetCommand<T> implements Command {

    private final Set<T> mSet;
    private final Set<T> mDeletedSet = new LinkedHashSet<>();


    public ClearSetCommand(@NonNull Set<T> list) {
        mSet = list;
    }

    @Override
    public boolean execute() {
        mDeletedSet.clear();
        // addAll reports false for an already empty set, so clearing it reports no change.
        boolean changed = mDeletedSet.addAll(mSet);
        mSet.clear();
        return changed;
    }

    @Override
    public boolean undo() {
        mSet.clear(); //maybe not needed
        return mSet.addAll(mDeletedSet);
    }
}
