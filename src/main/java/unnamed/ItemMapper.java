/*
 * Stateless function that passes each MapToolBase argument to the static
 * ExplorerMapFragment.ignoreElement and returns its result; one shared instance suffices.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

class ItemMapper implements Function1 {
    public static final ItemMapper INSTANCE = new ItemMapper();

    public ItemMapper() {}

    @Override public Object invoke(Object o) {
        return ExplorerMapFragment.ignoreElement((MapToolBase)o);
    }
}
