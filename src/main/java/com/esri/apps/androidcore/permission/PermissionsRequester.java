package com.esri.apps.androidcore.permission;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callers pass runnables indexed like the permissions, and each index should end with exactly one
 * of its two runnables run. PermissionUtils.requestMultiplePermissions counts these runs to decide
 * when its callback fires, so an index that runs neither leaves that callback waiting. A false
 * return means nothing was asked and no runnable will run. In PermissionsDelegate, true only means
 * the work was handed to the activity provider. An already granted permission runs its granted
 * runnable without a dialog. getPermissionResult answers through the callback, and
 * PermissionsDelegate invokes it once the provider supplies an activity.
 */
public interface PermissionsRequester {
    /**
     * Requests permissions and caches runnables to execute depending on the request outcome.<br>
     * {@link PermissionsDelegate#onRequestPermissionsResult(int, String[], int[])} must be called by the activity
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
    boolean requestPermissions(@NonNull String permission,
                               Runnable permissionGranted,
                               Runnable permissionDenied);

    /**
     * Requests permissions and caches runnables to execute depending on the request outcome. Since
     * the runnables are cached by the permission request index, the arrays must be of the same
     * length and all index values must have values.<br>
     * {@link PermissionsDelegate#onRequestPermissionsResult(int, String[], int[])} must be called by the activity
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
    boolean requestPermissions(@NonNull String[] permissions,
                               @NonNull Runnable[] permissionGranted,
                               @NonNull Runnable[] permissionDenied);

    /**
     * Gets the permission result status.
     *
     * @param permission Permission to get
     */
    void getPermissionResult(@NonNull String permission,
                             Function1<PermissionResult, Unit> resultCallback);
}
