/*
 * Room row for a note; id 0 lets Room assign one, and both timestamps default to construction
 * time.
 */
package com.zenlarix.megasuite.datos

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notas")
data class Nota(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val titulo: String,
    val contenido: String,
    val creadaMillis: Long = System.currentTimeMillis(),
    val modificadaMillis: Long = System.currentTimeMillis(),
    // Ruta de la nota de voz, o null.
    val notaVozRuta: String? = null,
)
