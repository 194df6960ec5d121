package com.zenlarix.megasuite.datos

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Un recordatorio con título, que suena en la fecha y hora indicadas. */
@Entity(tableName = "recordatorios")
data class Recordatorio(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val titulo: String,
    val descripcion: String = "",
    val fechaHoraMillis: Long,
    val completado: Boolean = false,
    val creadoMillis: Long = System.currentTimeMillis(),
    /** URI del audio elegido para esta alarma, o null si no se eligió ninguno. */
    val sonidoUri: String? = null,
    /** Con qué frecuencia se repite. "Repeticion.NINGUNA" = una sola vez. */
    val repeticion: Repeticion = Repeticion.NINGUNA
)
