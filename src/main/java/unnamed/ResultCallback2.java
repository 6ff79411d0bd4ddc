package unnamed;

/**
 * Both outcomes deliver a value of the same type V.
 */
public interface ResultCallback2<V>
{
    void onSuccess2(V value);
    void onFailure2(V value);
}
