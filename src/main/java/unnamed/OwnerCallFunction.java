package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Asks the owner for its stack on every invocation rather than once at construction.
 */
class OwnerCallFunction implements Function0 {

    private final BaseNavigationController owner;

    public OwnerCallFunction(BaseNavigationController owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return owner.getStack();
    }
}
