package com.esri.apps.androidcore.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Pair;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.esri.apps.androidcore.activities.AsyncActivityProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps each pending system request under a request code from 0 to 255. Its value is a list of
 * (granted, denied) pairs in the same order as the permissions sent to the system. An entry is
 * removed once its result is handled.
 */
public class PermissionsDelegate implements PermissionsRequester {
    public static final int INVALID_REQUEST_CODE = -1;
    /**
     * Codes 0 to 255 allow at most 256 requests pending at once.
     */
    public static final int MAX_REQUEST_CODE = 255;

    private AsyncActivityProvider mActivityProvider;
    private Map<Integer, List<Pair<Runnable, Runnable>>> mRequestActionMap = new ConcurrentHashMap<>();

    public PermissionsDelegate(@NonNull AsyncActivityProvider activityProvider) {
        mActivityProvider = activityProvider;
    }

    /**
     * Requests permissons and caches runnables to execute depending on the request outcome.<br>
     * {@link #onRequestPermissionsResult(int, String[], int[])} must be called by the activity
     * where it overrides the <i>Activity#onRequestPermissionsResult()</i> method for the runnables
     * to run.<br><br>
     * Example:<br>
     * <code>
     * &nbsp@Override<br>
     * &nbspprotected void onCreate(@Nullable Bundle savedInstanceState) {<br>
     * &nbsp&nbsppermissionDelegate.requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION,<br>
     * &nbsp&nbsp&nbsp&nbsp() -> Toast.makeText(this,<br>
     * &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"Granted Location Permission", Toast.LENGTH_SHORT).show(),<br>
     * &nbsp&nbsp&nbsp&nbsp() -> Toast.makeText(this,<br>
     * &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"Denied Location Permission", Toast.LENGTH_SHORT).show()<br>
     * &nbsp&nbsp);<br>
     * &nbsp}<br>
     * <br>
     * &nbsp@Override<br>
     * &nbspvoid onRequestPermissionsResult(int requestCode,<br>
     * &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp@NonNull String[] permissions,<br>
     * &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp@NonNull int[] grantResults) {<br>
     * &nbsp&nbspsuper.onRequestPermissionsResult(requestCode, permissions, grantResults);<br>
     * &nbsp&nbspmPermissionsDelegate<br>
     * &nbsp&nbsp&nbsp&nbsp.onRequestPermissionsResult(requestCode, permissions, grantResults);<br>
     * &nbsp}<br>
     * </code>
     *
     * @param permission     Permission to request
     * @param permissionGranted Runnable to execute if the permission is granted.
     * @param permissionDenied Runnable to execute if the permission is denied
     * @return If the permission request was called.
     */
    @Override
    public boolean requestPermissions(@NonNull String permission,
                                      Runnable permissionGranted,
                                      Runnable permissionDenied) {
        @IntRange(from = INVALID_REQUEST_CODE, to = MAX_REQUEST_CODE)
        int currentRequestCode = getRequestCode();

        // All codes are in use, so nothing is asked and neither runnable runs.
        if (currentRequestCode == INVALID_REQUEST_CODE) {
            return false;
        }

        // The work runs when the provider supplies an activity, possibly after this method
        // returns. So true means the request was handed on, not that a dialog was shown.
        mActivityProvider.get(new Function1<Activity, Unit>() {
            @Override
            public Unit invoke(Activity activity) {
                // The request is logged before the check, so that
                // PermissionUtils.getPermissionResult can later report DENIED_NO_ASK.
                new PermissionLogRepository(activity).setHasPermissionBeenRequested(permission);

                // An already granted permission runs its granted runnable at once and leaves the
                // code unused.
                if (hasPermission(activity, permission)) {
                    runRunnable(permissionGranted);

                } else {
                    // The runnables are cached before the system request, so that a result never
                    // finds the map without this code.
                    int requestCode = getRequestCode();
                    if (requestCode == INVALID_REQUEST_CODE) {
                        return Unit.INSTANCE;
                    }
                    cacheRequestRunnables(requestCode, permissionGranted, permissionDenied);
                    ActivityCompat.requestPermissions(activity,
                                                      new String[]{permission},
                                                      requestCode);
                }
                return Unit.INSTANCE;
            }
        });

        return true;
    }

    /**
     * Requests permissons and caches runnables to execute depending on the request outcome. Since
     * the runnables are cached by the permission request index, the arrays must be of the same
     * length and all index values must have values.<br>
     * {@link #onRequestPermissionsResult(int, String[], int[])} must be called by the activity
     * where it overrides the <i>Activity#onRequestPermissionsResult()</i> method for the runnables
     * to run.<br><br>
     * Example:<br>
     * <code>
     * &nbsp@Override<br>
     * &nbspprotected void onCreate(@Nullable Bundle savedInstanceState) {<br>
     * &nbsp&nbsppermissionDelegate.requestPermissions({Manifest.permission.ACCESS_FINE_LOCATION,<br>
     * &nbsp&nbsp&nbsp&nbsp&nbspManifest.permission.WRITE_EXTERNAL_STORAGE},<br>
     * &nbsp&nbsp&nbsp&nbsp() -> Toast.makeText(this,<br>
     * &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbspLocation granted", Toast.LENGTH_SHORT).show(),<br>
     * &nbsp&nbsp&nbsp&nbsp() -> Toast.makeText(this, Location denied", Toast.LENGTH_SHORT).show()<br>
     * &nbsp&nbsp}, new Runnable[]{<br>
     * &nbsp&nbsp () -> Toast.makeText(this,<br>
     * &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbspStorage granted", Toast.LENGTH_SHORT).show(),<br>
     * &nbsp&nbsp&nbsp&nbsp() -> Toast.makeText(this, Storage denied", Toast.LENGTH_SHORT).show()<br>
     * &nbsp});<br>
     * &nbsp}<br>
     * <br>
     * &nbsp@Override<br>
     * &nbspvoid onRequestPermissionsResult(int requestCode,<br>
     * &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp@NonNull String[] permissions,<br>
     * &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp@NonNull int[] grantResults) {<br>
     * &nbsp&nbspsuper.onRequestPermissionsResult(requestCode, permissions, grantResults);<br>
     * &nbsp&nbspmPermissionsDelegate<br>
     * &nbsp&nbsp&nbsp&nbsp.onRequestPermissionsResult(requestCode, permissions, grantResults);<br>
     * &nbsp}<br>
     * </code>
     *
     * @param permissions    Array of permissions to request
     * @param permissionGranted Array of runnables to execute if the permission is granted.
     * @param permissionDenied Array of runnables to execute if the permission is denied
     * @return If the permission request was called.
     */
    @Override
    public boolean requestPermissions(@NonNull String[] permissions,
                                      @NonNull Runnable[] permissionGranted,
                                      @NonNull Runnable[] permissionDenied) {
        if (permissionGranted.length != permissionDenied.length) {
            throw new IllegalStateException("Permission runnable arrays must be same length");
        }

        @IntRange(from = INVALID_REQUEST_CODE, to = MAX_REQUEST_CODE)
        final int currentRequestCode = getRequestCode();

        if (currentRequestCode == INVALID_REQUEST_CODE) {
            return false;
        }

        // These lists receive only permissions that are not yet granted, kept in step. Position i
        // of the system result therefore matches pair i in the cache. For example, with location
        // granted and storage missing, storage is at index 0.
        List<String> permissionRequired = new ArrayList<>(permissions.length);
        List<Runnable> grantedRunnables = new ArrayList<>(permissions.length);
        List<Runnable> deniedRunnables = new ArrayList<>(permissions.length);

        mActivityProvider.get(new Function1<Activity, Unit>() {
            @Override
            public Unit invoke(Activity activity) {
                final PermissionLogRepository repository = new PermissionLogRepository(activity);
                for (int i = 0; i < permissions.length; i++) {
                    repository.setHasPermissionBeenRequested(permissions[i]);
                    if (!hasPermission(activity, permissions[i])) {
                        permissionRequired.add(permissions[i]);
                        grantedRunnables.add(permissionGranted[i]);
                        deniedRunnables.add(permissionDenied[i]);
                    } else {
                        // Granted permissions never enter the cached request.
                        runRunnable(permissionGranted[i]);
                    }
                }

                // When every permission is already granted, no system request is made and no code
                // is taken.
                if (!permissionRequired.isEmpty()) {
                    int requestCode = getRequestCode();
                    if (requestCode == INVALID_REQUEST_CODE) {
                        return Unit.INSTANCE;
                    }
                    cacheRequestRunnables(requestCode,
                                          grantedRunnables.toArray(new Runnable[grantedRunnables.size()]),
                                          deniedRunnables.toArray(new Runnable[deniedRunnables.size()]));
                    ActivityCompat.requestPermissions(activity,
                                                      permissionRequired
                                                              .toArray(new String[permissionRequired.size()]),
                                                      requestCode);
                }

                return Unit.INSTANCE;
            }
        });

        return true;
    }

    /**
     * Gets the permission result status.
     *
     * @param permission Permission to get
     */
    @Override
    public void getPermissionResult(@NonNull String permission,
                                    Function1<PermissionResult, Unit> resultCallback) {
        mActivityProvider.get(new Function1<Activity, Unit>() {
            @Override
            public Unit invoke(Activity activity) {
                PermissionResult result = PermissionUtils.getPermissionResult(activity, permission);
                resultCallback.invoke(result);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Activity's onRequestRequestPermissionResult override must call this method to execute runnables.
     *
     * @param requestCode  Request code of the permission result.
     * @param permissions  Array of permission request.
     * @param grantResults Array of grant results.
     *                     {@link PackageManager#PERMISSION_GRANTED} means it's granted,<br>
     *                     {@link PackageManager#PERMISSION_DENIED} means it's denied,<br>
     */
    public void onRequestPermissionsResult(@IntRange(from = 0, to = MAX_REQUEST_CODE)
                                                   int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        List<Pair<Runnable, Runnable>> request = mRequestActionMap.get(requestCode);

        // An unknown code is ignored: either it is not from this delegate, or its result was
        // already handled.
        if (request == null) {
            return;
        }

        // The platform reports an interrupted request with empty arrays. The entry is then kept,
        // so its code stays taken.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        // Index i selects the cached pair, which relies on the results following the order of the
        // requested permissions.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                runRunnable(request.get(i).first);
            } else {
                runRunnable(request.get(i).second);
            }
        }

        // The code is freed only after every runnable for it has been dispatched.
        mRequestActionMap.remove(requestCode);
    }

    private boolean hasPermission(@NonNull Activity activity, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    @IntRange(from = INVALID_REQUEST_CODE, to = MAX_REQUEST_CODE)
    private int getRequestCode() {
        // 256 entries means every code from 0 to 255 is pending.
        if (mRequestActionMap.size() == MAX_REQUEST_CODE + 1) {
            return INVALID_REQUEST_CODE;
        }

        // Returns the lowest free code. With codes 0, 1 and 3 pending it returns 2. The loop ends
        // because fewer than 256 entries leaves a gap in 0 to 255.
        for (int i = 0; true; i++) {
            if (mRequestActionMap.get(i) == null) {
                return i;
            }
        }
    }

    /**
     * Null runnables are skipped. The runnable is posted to the UI thread of whichever activity
     * the provider supplies at that moment.
     */
    private void runRunnable(Runnable runnable) {
        if (runnable != null) {
            mActivityProvider.get(new Function1<Activity, Unit>() {
                @Override
                public Unit invoke(Activity activity) {
                    activity.runOnUiThread(runnable);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Wraps a single pair as one-element arrays, so both paths share the same cache layout.
     */
    private void cacheRequestRunnables(@IntRange(from = 0, to = MAX_REQUEST_CODE) int requestCode,
                                       Runnable permissionGranted,
                                       Runnable permissionDenied) {
        cacheRequestRunnables(requestCode,
                              new Runnable[]{permissionGranted},
                              new Runnable[]{permissionDenied});
    }

    private void cacheRequestRunnables(@IntRange(from = 0, to = MAX_REQUEST_CODE) int requestCode,
                                       @NonNull Runnable[] permissionGranted,
                                       @NonNull Runnable[] permissionDenied) {
        if (permissionGranted.length != permissionDenied.length) {
            throw new IllegalArgumentException("Granted runnables array must be same length as "
                                                       + "denied runnables array");
        }

        // Caching twice under one pending code would replace runnables that are still waiting, so
        // it throws instead.
        if (mRequestActionMap.get(requestCode) != null) {
            throw new IllegalStateException("Permissions already requested for request code "
                                                    + requestCode);
        }

        List<Pair<Runnable, Runnable>> runnablePairs = new ArrayList<>();

        for (int i = 0; i < permissionGranted.length; i++) {
            runnablePairs.add(new Pair<>(permissionGranted[i], permissionDenied[i]));
        }

        mRequestActionMap.put(requestCode, runnablePairs);
    }
}
