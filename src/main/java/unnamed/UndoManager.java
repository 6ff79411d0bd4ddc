/*
 * Stack of executed commands that are undone in reverse order. mCurrentIndex points at the most
 * recent one and is -1 when there is none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class UndoManager {

    private List<Command> mList = new ArrayList<>();

    private int mCurrentIndex = -1;

    public boolean push(Command command) {
        // A command is recorded only if executing it reported a change.
        if (command.execute()) {
            mList.add(++mCurrentIndex, command);
            return true;
        }
        return false;
    }


    public Command pop() {
        if (!isEmpty()) {
            // After pushing A and B, pop undoes B and leaves the index at 0.
            Command command = mList.get(mCurrentIndex--);
            command.undo();
            return command;
        }
        return null;
    }

    public boolean isEmpty() {
        return mList.isEmpty() || mCurrentIndex < 0;
    }

    public void clear() {
        this.mList.clear();
        mCurrentIndex = -1;
    }
}
