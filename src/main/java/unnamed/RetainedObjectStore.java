package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

import com.esri.apps.legacy.DependencyContainer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A utility that stores an object map using a hidden retained Fragment. It's intended to be used by
 * non-activity classes.
 */
public class RetainedObjectStore {
    /**
     * Must stay public static with a no-arg constructor so the framework can recreate it.
     * setRetainInstance keeps this instance, and its map, across configuration changes.
     */
    public static class RetainedFragment extends Fragment {
        private Map<String, Object> mSavedObjects;

        public RetainedFragment() {
            setRetainInstance(true);
            mSavedObjects = new ConcurrentHashMap<>();
        }
    }

    private RetainedFragment mRetainedFragment;


    /**
     * Stores built with the same tag share one map. A non-RetainedFragment under that tag makes
     * the cast throw.
     */
    public RetainedObjectStore(DependencyContainer cr, String fragmentTag) {
        FragmentManager fm = cr.getCurrentActivity().getFragmentManager();

        // find the retained fragment on activity restarts
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(fragmentTag);

        // create the fragment and data the first time
        if (mRetainedFragment == null) {
            // add the fragment
            mRetainedFragment = new RetainedFragment();
            // commit() is asynchronous, so a lookup by this tag before the transaction runs finds
            // nothing.
            fm.beginTransaction().add(mRetainedFragment, fragmentTag).commit();
        }
    }

    /**
     * ConcurrentHashMap throws NullPointerException for a null name or value.
     */
    public void putObject(String name, Object o) {
        mRetainedFragment.mSavedObjects.put(name, o);
    }

    public Object getObject(String name) {
        return mRetainedFragment.mSavedObjects.get(name);
    }

    public boolean containsObject(String name) {
        return mRetainedFragment.mSavedObjects.containsKey(name);
    }

}
