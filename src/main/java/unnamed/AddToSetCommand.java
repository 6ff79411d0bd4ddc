/*
 * Reversible command that adds one element to a shared set; undo removes it.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;

public class AddToSetCommand<T> implements Command {

    private final Set<T> mSet;
    private final T mT;

    public AddToSetCommand(@NonNull Set<T> set, @NonNull T t) {
        mSet = set;
        mT = t;
    }

    @Override
    public boolean execute() {
        // Returns false when the element is already present, so UndoManager does not record the
        // command.
        return mSet.add(mT);
    }

    @Override
    public boolean undo() {
        return mSet.remove(mT);
    }
}
