/*
 * Runnable whose run only calls BaseBrowseController.doNothing; INSTANCE is a shared ready-made
 * instance.
 */
package unnamed;

class StaticBridgeRunnable implements Runnable {
	public static final StaticBridgeRunnable INSTANCE = new StaticBridgeRunnable();

	public StaticBridgeRunnable() {}

	@Override
	public void run() {
		BaseBrowseController.doNothing();
	}
}
