/*
 * A callable object that, when invoked, has LifecycleTracker finish all tracked activities.
 */
package com.evrabex.health.module.launch

import com.evrabex.health.tools.LifecycleTracker

object LogoutAction : () -> Unit {
  private fun logout() {
    LifecycleTracker.instance.finishAll()
  }

  override fun invoke() {
    logout()
  }

}
