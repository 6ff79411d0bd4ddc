/*
 * Keeps the listeners of a location source and passes each location that a subclass reports
 * through notifyLocationChanged to every registered listener in turn.
 */
package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class AbstractLocationSource implements LocationServiceAdapter {

  /**
   * A copy-on-write set ignores duplicate registrations and lets notifyLocationChanged iterate
   * over a snapshot, so a listener may add or remove itself during a callback without disturbing
   * the loop.
   */
  private final Collection<LocationChangedListener> mListeners =
      new CopyOnWriteArraySet<>();

  @Override
  public final void addListener(@NonNull LocationChangedListener listener) {
    mListeners.add(listener);
  }

  @Override
  public final void removeListener(@NonNull LocationChangedListener listener) {
    mListeners.remove(listener);
  }

  public final void notifyLocationChanged(Location location) {
    for (LocationChangedListener listener : mListeners) {
      listener.onLocationChanged(location);
    }
  }

}
