package unnamed;

/**
 * Told when it is attached to and detached from its owner V.
 */
public interface ResultCallback2<V>
{
    void onAttached(V value);
    void onDetached(V value);
}
