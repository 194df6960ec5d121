/*
 * Schedules and cancels wake-up alarms for reminders through the system AlarmManager. Each alarm
 * is aimed at a broadcast to RecordatorioReceiver that carries the reminder id. Both programar and
 * cancelar build their PendingIntent with the same helper, so one id always maps to one intent.
 * That lets a later programar replace an earlier alarm and lets cancelar remove it.
 */
package com.zenlarix.megasuite.recordatorios

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat

object RecordatorioAlarmManager {

    /** Programa (o reprograma) una alarma para el recordatorio dado. */
    fun programar(
        context: Context,
        recordatorioId: Long,
        tituloParaLog: String,
        fechaHoraMillis: Long
    ) {
        // Without an AlarmManager service the call returns quietly, so no alarm is set and no
        // error reaches the caller.
        val am = ContextCompat.getSystemService(context, AlarmManager::class.java) ?: return
        val pending = pendingIntentPara(context, recordatorioId)

        // Preferir alarma exacta si el SDK lo permite y hay permiso.
        val puedeExacta = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            am.canScheduleExactAlarms()
        } else {
            // Before Android 12 exact alarms need no special grant, so the exact path is always
            // tried there.
            true
        }

        try {
            if (puedeExacta) {
                // RTC_WAKEUP reads fechaHoraMillis as wall-clock epoch milliseconds and wakes the
                // device; the AllowWhileIdle variants still fire during Doze.
                am.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    fechaHoraMillis,
                    pending
                )
            } else {
                am.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    fechaHoraMillis,
                    pending
                )
            }
        } catch (e: SecurityException) {
            // Si por algún motivo nos falta el permiso exacto, hacemos fallback inexacto.
            am.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                fechaHoraMillis,
                pending
            )
        }
    }

    /** Cancela la alarma programada para este recordatorio. */
    fun cancelar(context: Context, recordatorioId: Long) {
        val am = ContextCompat.getSystemService(context, AlarmManager::class.java) ?: return
        am.cancel(pendingIntentPara(context, recordatorioId))
    }

    /** Indica si se tiene permiso de alarma exacta (Android 12+). */
    fun tienePermisoAlarmaExacta(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        val am = ContextCompat.getSystemService(context, AlarmManager::class.java) ?: return false
        return am.canScheduleExactAlarms()
    }

    private fun pendingIntentPara(context: Context, recordatorioId: Long): PendingIntent {
        val intent = Intent(context, RecordatorioReceiver::class.java).apply {
            putExtra(RecordatorioReceiver.EXTRA_ID, recordatorioId)
        }
        // The request code is the id converted to Int, and FLAG_UPDATE_CURRENT refreshes the
        // extra, so programar and cancelar for one id resolve to the same PendingIntent.
        return PendingIntent.getBroadcast(
            context,
            recordatorioId.toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
