package com.evrabex.health.module.launch

import com.evrabex.health.tools.LifecycleTracker

object LogoutAction : () -> Unit {
  private fun logout() {
    LifecycleTracker.instance.popApp()
  }

  override fun invoke() {
    logout()
  }

}
