package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.licencia.EstadoLicencia
import com.zenlarix.megasuite.licencia.LicenciaManager

/**
 * Lee el estado efectivo de la licencia para el botón de licencia voluntaria.
 */
internal suspend fun MainActivity.estadoLicenciaVoluntaria(): EstadoLicencia =
    LicenciaManager.estadoEfectivo(this)
