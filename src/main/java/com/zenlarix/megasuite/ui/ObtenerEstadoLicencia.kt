/*
 * Passes this activity to LicenciaManager.estadoEfectivo and returns its result unchanged.
 */
package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.licencia.EstadoLicencia
import com.zenlarix.megasuite.licencia.LicenciaManager

/**
 * Estado de licencia efectivo, según [LicenciaManager.estadoEfectivo].
 */
internal fun MainActivity.obtenerEstadoLicencia(): EstadoLicencia {
    return LicenciaManager.estadoEfectivo(this)
}
