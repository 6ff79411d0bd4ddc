package unnamed;

/**
 * An undoable change; each method returns whether it changed anything.
 */
public interface Command {
    boolean execute();

    boolean undo();
}
