/*
 * Kotlin supplier that returns the application context of the fragment's current activity each
 * time it is invoked.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function0;

class ContextSupplier implements Function0<Context> {
    private final ExplorerMapFragment owner;

    public ContextSupplier(ExplorerMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public Context invoke() {
        return owner.getAppContext();
    }
}
