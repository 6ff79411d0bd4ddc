/*
 * Callback that receives a LayerItemViewModel as its result.
 */
package unnamed;

public interface ResultListener {
    void onResult(LayerItemViewModel viewModel);
}
