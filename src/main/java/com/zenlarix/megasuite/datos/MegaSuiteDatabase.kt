/*
 * Room database holding the Recordatorio and Nota tables, shared as one lazily built instance per
 * process.
 */
package com.zenlarix.megasuite.datos

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Recordatorio::class, Nota::class], version = 3, exportSchema = false)
abstract class MegaSuiteDatabase : RoomDatabase() {

    abstract fun recordatorioDao(): RecordatorioDao
    abstract fun notaDao(): NotaDao

    companion object {
        @Volatile
        private var instancia: MegaSuiteDatabase? = null

        fun obtener(context: Context): MegaSuiteDatabase =
            instancia ?: synchronized(this) {
                // The second null check inside synchronized stops two threads from both building a
                // database. The destructive fallback drops and recreates the tables, losing their
                // data, when the version changes without a migration.
                instancia ?: Room.databaseBuilder(
                    context.applicationContext,
                    MegaSuiteDatabase::class.java,
                    "megasuite.db",
                ).fallbackToDestructiveMigration().build().also { instancia = it }
            }
    }
}
