package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Asks the owner for its context on every invocation rather than once at construction.
 */
class OwnerCallFunction implements Function0 {

    private final BaseBrowseController owner;

    public OwnerCallFunction(BaseBrowseController owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return owner.getCurrentContext();
    }
}
