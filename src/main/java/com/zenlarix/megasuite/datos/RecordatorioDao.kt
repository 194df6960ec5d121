/*
 * Room access to the recordatorios table: a Flow that re-emits the whole list sorted by date on
 * each table change, plus suspend calls to read, insert, update and delete by id.
 */
package com.zenlarix.megasuite.datos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface RecordatorioDao {

    @Query("SELECT * FROM recordatorios ORDER BY fechaHoraMillis ASC")
    fun observarTodos(): Flow<List<Recordatorio>>

    @Query("SELECT * FROM recordatorios WHERE id = :id")
    suspend fun obtener(id: Long): Recordatorio?

    /** Solo pendientes sin completar con fecha posterior a [ahora]. */
    @Query("SELECT * FROM recordatorios WHERE completado = 0 AND fechaHoraMillis > :ahora")
    suspend fun listarPendientesFuturos(ahora: Long): List<Recordatorio>

    /**
     * REPLACE overwrites a row with the same id; id 0 gets a generated key, which is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun agregar(recordatorio: Recordatorio): Long

    /**
     * Matches by primary key only; an id with no row changes nothing.
     */
    @Update
    suspend fun actualizar(recordatorio: Recordatorio)

    @Query("DELETE FROM recordatorios WHERE id = :id")
    suspend fun borrar(id: Long)
}
