package com.zenlarix.megasuite.datos

/** Modo de repetición de un recordatorio. */
enum class Repeticion(val etiqueta: String) {
    /**
     * NINGUNA is the default in Recordatorio and means the alarm fires only once.
     */
    NINGUNA("No se repite"),
    DIARIA("Cada día"),
    SEMANAL("Cada semana"),
    MENSUAL("Cada mes");
}
