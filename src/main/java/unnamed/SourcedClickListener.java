package unnamed;

import android.view.View;

// Forwards clicks to a callback together with the id of the clicked source.
  public final class SourcedClickListener implements android.view.View.OnClickListener {
    public interface SourcedClickCallback {
      void onSourceClick(int sourceId, View v);
    }

    /**
     * Fixed at construction. Every click reports the same source id, so one callback can tell
     * several listeners apart.
     */
    final SourcedClickCallback mListener;

    final int mSourceId;

    public SourcedClickListener(SourcedClickCallback listener, int sourceId) {
      mListener = listener;
      mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View v) {
      mListener.onSourceClick(mSourceId, v);
    }
  }
