package com.esri.apps.browse.download

/** Returns `true` without suspending. */
private object ReturnTrue : () -> Boolean {
  /**
   * Stateless, so one shared instance can serve every caller.
   */
  override fun invoke() = true
}
