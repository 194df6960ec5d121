/*
 * Room access to notas. observarTodas emits the notes with the most recently modified first and
 * emits again after table changes. agregar returns the new row id.
 */
package com.zenlarix.megasuite.datos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface NotaDao {
    @Query("SELECT * FROM notas ORDER BY modificadaMillis DESC")
    fun observarTodas(): Flow<List<Nota>>

    @Query("SELECT * FROM notas WHERE id = :id")
    suspend fun obtener(id: Long): Nota?

    @Insert
    suspend fun agregar(nota: Nota): Long

    @Update
    suspend fun actualizar(nota: Nota)

    @Query("DELETE FROM notas WHERE id = :id")
    suspend fun borrar(id: Long)
}
