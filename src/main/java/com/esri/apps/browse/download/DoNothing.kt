package com.esri.apps.browse.download

/** No-op action that returns Unit without suspending. */
private object DoNothing : () -> Unit {
  /**
   * Stateless, so one shared instance can serve every caller.
   */
  override fun invoke() = Unit
}
