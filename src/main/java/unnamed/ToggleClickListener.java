package unnamed;

import android.view.View;

/**
 * Compass click listener. It forwards to the owner's onCompassClick handler.
 */
class ToggleClickListener implements View.OnClickListener {
    private final ExplorerMapFragment owner;

    public ToggleClickListener(ExplorerMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onCompassClick(view);
    }
}
