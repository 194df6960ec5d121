/*
 * Handles reminder alarms and the boot broadcast, doing its database work on an IO coroutine kept
 * alive by goAsync. On boot it re-arms each pending future reminder through
 * RecordatorioAlarmManager. On an alarm it loads the reminder by id and skips it if it is missing
 * or completed. Otherwise it posts a high-priority notification whose full-screen intent opens
 * RecordatorioSonandoActivity. For a repeating reminder it then stores the next occurrence and
 * schedules it under the same id.
 */
package com.zenlarix.megasuite.recordatorios

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.zenlarix.megasuite.R
import com.zenlarix.megasuite.datos.MegaSuiteDatabase
import com.zenlarix.megasuite.datos.Recordatorio
import com.zenlarix.megasuite.datos.Repeticion
import com.zenlarix.megasuite.ui.RecordatoriosActivity
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordatorioReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra(EXTRA_ID, -1L)
        // Boot broadcasts carry no EXTRA_ID, so id is -1 there, and arranque is what lets them
        // through.
        val arranque = intent.action == Intent.ACTION_BOOT_COMPLETED
        // A missing extra yields -1, and that broadcast is ignored unless it is the boot one.
        if (id < 0 && !arranque) return
        val app = context.applicationContext
        // goAsync() permite hacer trabajo asincrónico (Room) sin que el proceso muera.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val dao = MegaSuiteDatabase.obtener(app).recordatorioDao()
                // Las alarmas se pierden al reiniciar el teléfono: se reprograman las pendientes.
                if (arranque) {
                    dao.listarPendientesFuturos(System.currentTimeMillis())
                        .forEach { RecordatorioAlarmManager.programar(app, it.id, it.titulo, it.fechaHoraMillis) }
                    return@launch
                }
                val recordatorio = dao.obtener(id) ?: return@launch
                if (recordatorio.completado) return@launch
                mostrarNotificacion(app, recordatorio)
                // Si tiene repetición, reprogramar la siguiente instancia.
                if (recordatorio.repeticion != Repeticion.NINGUNA) {
                    reprogramarSiguiente(app, recordatorio)
                }
            } finally {
                // Finishing in finally releases the broadcast after an early return or an
                // exception, so the system is not left waiting on it.
                pendingResult.finish()
            }
        }
    }

    private suspend fun reprogramarSiguiente(context: Context, recordatorio: Recordatorio) {
        // The next time is counted from the stored time, not from now. A daily reminder at 09:00
        // on the 3rd moves to 09:00 on the 4th. A monthly one set for 31 January lands on the last
        // day of February, because Calendar clamps the day.
        val cal = Calendar.getInstance().apply { timeInMillis = recordatorio.fechaHoraMillis }
        when (recordatorio.repeticion) {
            Repeticion.DIARIA -> cal.add(Calendar.DAY_OF_MONTH, 1)
            Repeticion.SEMANAL -> cal.add(Calendar.WEEK_OF_YEAR, 1)
            Repeticion.MENSUAL -> cal.add(Calendar.MONTH, 1)
            Repeticion.NINGUNA -> return
        }
        val siguiente = recordatorio.copy(fechaHoraMillis = cal.timeInMillis)
        val dao = MegaSuiteDatabase.obtener(context).recordatorioDao()
        // The row is updated before the alarm is set, so a later boot reschedule reads the new
        // time. The alarm reuses recordatorio.id and replaces the one that just fired.
        dao.actualizar(siguiente)
        RecordatorioAlarmManager.programar(
            context,
            recordatorio.id,
            recordatorio.titulo,
            cal.timeInMillis
        )
    }

    private fun mostrarNotificacion(context: Context, recordatorio: Recordatorio) {
        // Si el usuario toca la notificación, abrimos la lista de recordatorios.
        val intentHome = Intent(context, RecordatoriosActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Both PendingIntents use the id as request code, but they target different activities, so
        // they stay distinct. FLAG_UPDATE_CURRENT refreshes the extras of an earlier intent for
        // the same reminder.
        val pendingHome = PendingIntent.getActivity(
            context,
            recordatorio.id.toInt(),
            intentHome,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Intent de pantalla completa: mostramos la pantalla de Sonando.
        val intentSonando = Intent(context, RecordatorioSonandoActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(RecordatorioSonandoActivity.EXTRA_ID, recordatorio.id)
            putExtra(RecordatorioSonandoActivity.EXTRA_TITULO, recordatorio.titulo)
            putExtra(RecordatorioSonandoActivity.EXTRA_DESCRIPCION, recordatorio.descripcion)
            putExtra(RecordatorioSonandoActivity.EXTRA_SONIDO_URI, recordatorio.sonidoUri)
        }
        val pendingSonando = PendingIntent.getActivity(
            context,
            recordatorio.id.toInt(),
            intentSonando,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The channel id "recordatorios" matches the channel created below on Android 8+. A blank
        // description falls back to a fixed prompt for both the short and the expanded text.
        val notificacion = NotificationCompat.Builder(context, "recordatorios")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("⏰ ${recordatorio.titulo}")
            .setContentText(
                if (recordatorio.descripcion.isBlank()) "Toca para abrir MegaSuite" else recordatorio.descripcion
            )
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    if (recordatorio.descripcion.isBlank()) "Toca para abrir MegaSuite" else recordatorio.descripcion
                )
            )
            // Alta prioridad
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setAutoCancel(true)
            .setContentIntent(pendingHome)
            .setFullScreenIntent(pendingSonando, true)
            .build()

        // En Android 13+ puede faltar el permiso POST_NOTIFICATIONS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Returning here skips both channel creation and posting. The alarm passes without a
            // notification, but onReceive still reschedules a repeating reminder.
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on each alarm.
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel("recordatorios", "Recordatorios", NotificationManager.IMPORTANCE_HIGH)
            )
        }

        try {
            // The notification id is the reminder id as Int, so a new alarm for the same reminder
            // replaces its earlier notification.
            NotificationManagerCompat.from(context).notify(recordatorio.id.toInt(), notificacion)
        } catch (_: SecurityException) {
            // Sin permiso de notificaciones: ignoramos silenciosamente.
        }
    }

    companion object {
        const val EXTRA_ID = "recordatorio_id"
    }
}
