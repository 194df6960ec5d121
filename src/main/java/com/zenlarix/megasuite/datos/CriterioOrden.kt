package com.zenlarix.megasuite.datos

/** Criterio de ordenamiento de la lista de archivos. */
enum class CriterioOrden(val etiqueta: String) {
    /**
     * PreferenciasOrden stores name, so renaming an entry resets saved choices to NOMBRE.
     */
    NOMBRE("Nombre"),
    TAMANO("Tamaño"),
    FECHA("Fecha"),
}
