package com.zenlarix.megasuite.licencia

/**
 * Estado de la licencia anual, tal como lo informa el servidor.
 */
data class EstadoLicencia(
    val status: String,
    val diasRestantes: Int,
    val precioAnualCup: Double,
    val tarjetaDestino: String,
    val titularTarjeta: String,
    val telefonoDestino: String = "",
    // Versión publicada en el servidor y su URL de descarga.
    val versionCodeDisponible: Int = 0,
    val urlDescarga: String = ""
)
