package com.evrabex.health.module.device

/**
 * Cellular-network device (4G). Adds nothing to [XtDeviceInterface].
 */
interface Xt4GDevice : XtDeviceInterface
