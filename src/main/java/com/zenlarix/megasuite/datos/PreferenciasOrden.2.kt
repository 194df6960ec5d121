package com.zenlarix.megasuite.datos

/**
 * Ordena una lista. Las carpetas siempre aparecen primero, como en un
 * explorador de archivos normal, y dentro de cada grupo ordena por el
 * criterio elegido.
 */
fun List<Archivo>.ordenar(
    criterio: CriterioOrden,
    ascendente: Boolean
): List<Archivo> {
    val comparador: Comparator<Archivo> = when (criterio) {
        CriterioOrden.NOMBRE -> compareBy { it.nombre.lowercase() }
        CriterioOrden.TAMANO -> compareBy { it.tamanoBytes }
        CriterioOrden.FECHA -> compareBy { it.modificadoMillis }
    }.let { base -> if (ascendente) base else base.reversed() }
    // Descending only reverses order inside each group, so folders always stay first. The sort is
    // stable, so ties keep their input order.
    val (carpetas, otros) = this.partition { it.esCarpeta }
    return carpetas.sortedWith(comparador) + otros.sortedWith(comparador)
}
