/*
 * Checks the reminders screen, the alarm receiver and the ringing screen against Room and
 * Robolectric's AlarmManager and NotificationManager shadows. Each test starts with a fresh
 * database, notification permission granted, and exact alarms allowed. Reminders are stored
 * through the DAO or created through the screen's dialog, then scheduled alarms are compared by
 * their trigger times. Firing is simulated by broadcasting to RecordatorioReceiver with the
 * reminder id. The notification it posts yields the full-screen intent that the ringing screen is
 * opened with. Dates for the dialog and the monthly repeat use next year, so every scheduled time
 * is in the future.
 */
package com.zenlarix.megasuite

import android.Manifest
import android.app.*
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.os.VibratorManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.datos.*
import com.zenlarix.megasuite.recordatorios.*
import com.zenlarix.megasuite.ui.RecordatoriosActivity
import java.util.Calendar
import java.util.GregorianCalendar
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class RecordatoriosTest {
    // One hour in milliseconds (60 × 60 × 1000 = 3,600,000).
    private val H = 3_600_000L
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = MegaSuiteDatabase.obtener(app).recordatorioDao()
    private val anio = Calendar.getInstance().get(Calendar.YEAR) + 1

    @Before
    fun preparar() {
        MegaSuiteDatabase::class.java.getDeclaredField("instancia").apply { isAccessible = true }.set(null, null)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    private fun pantalla() = Robolectric.buildActivity(RecordatoriosActivity::class.java).setup().get()
    private fun sonando(i: Intent) = Robolectric.buildActivity(RecordatorioSonandoActivity::class.java, i).setup().get()
    // Returns the new row's id, which is what the receiver and the DAO lookups take.
    private fun rec(t: String, ms: Long, rep: Repeticion = Repeticion.NINGUNA, hecho: Boolean = false) =
        runBlocking { dao.agregar(Recordatorio(titulo = t, descripcion = "d$t", fechaHoraMillis = ms, repeticion = rep, completado = hecho)) }
    private fun todos() = runBlocking { dao.observarTodos().first() }
    private fun alarmas() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    // The times are sorted so that comparisons do not depend on the order the shadow keeps the
    // alarms in.
    private fun horas() = alarmas().map { it.triggerAtTime }.sorted()
    private fun lista(a: Activity) =
        a.findViewById<RecyclerView>(R.id.listaRecordatorios).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    private fun fila(a: Activity, i: Int) = lista(a).findViewHolderForAdapterPosition(i)!!.itemView
    private fun titulos(a: Activity) = lista(a).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.txtTituloRecordatorio).text.toString() }
    }
    private fun aceptar(d: AlertDialog) {
        // Idling the main looper runs the work the click posted, so the dialog's effects are
        // applied before the test continues.
        d.getButton(BUTTON_POSITIVE).performClick(); shadowOf(Looper.getMainLooper()).idle()
    }
    // The dialog's content view is used by child index. Going by the tests, 0 is the title, 1 the
    // description, 2 the date, 3 the time and 4 the repeat choice.
    private fun dialogo(v: View): Pair<AlertDialog, ViewGroup> = v.performClick().let {
        ShadowAlertDialog.getLatestAlertDialog().let { it to shadowOf(it).view as ViewGroup }
    }
    private fun ponerHora(v: ViewGroup, h: Int, m: Int) {
        v.getChildAt(3).performClick()
        aceptar((ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(h, m) })
    }
    // The broadcast stands in for the alarm going off. The test then waits for the receiver to
    // post its notification and expects exactly one.
    private fun disparar(id: Long): Notification {
        app.sendBroadcast(Intent(app, RecordatorioReceiver::class.java).putExtra(RecordatorioReceiver.EXTRA_ID, id))
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        esperarHasta { nm.size() > 0 }
        return nm.allNotifications.single()
    }

    // JOBS 28: soonest first, empty message, exact-alarm notice opens its settings
    @Test
    fun listarVacioYAvisoAlarmaExacta() {
        // This overrides the default set in preparar, so the notice about exact alarms is shown.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val a = pantalla()
        esperarHasta { a.findViewById<View>(R.id.txtRecordatoriosVacio).visibility == View.VISIBLE }
        val aviso = a.findViewById<View>(R.id.avisoPermisoAlarma)
        assertEquals(View.VISIBLE, aviso.visibility)
        aviso.performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, i.action)
        assertEquals("package:${app.packageName}", i.dataString)
        val t = System.currentTimeMillis()
        // The reminders are inserted out of order and must be listed soonest first: one, two, then
        // three hours ahead.
        rec("Tarde", t + 3 * H); rec("Pronto", t + H); rec("Medio", t + 2 * H)
        esperarHasta { titulos(a) == listOf("Pronto", "Medio", "Tarde") }
        assertEquals(View.GONE, a.findViewById<View>(R.id.txtRecordatoriosVacio).visibility)
    }

    // JOBS 29: create through the dialog (alarm at that time), blank title refused, editing moves the alarm
    @Test
    fun crearYEditarRecordatorio() {
        val a = pantalla()
        assertEquals(View.GONE, a.findViewById<View>(R.id.avisoPermisoAlarma).visibility)
        val nuevo = a.findViewById<View>(R.id.btnNuevoRecordatorio)
        val (d, v) = dialogo(nuevo)
        (v.getChildAt(0) as EditText).setText("Médico")
        (v.getChildAt(1) as EditText).setText("Consulta")
        v.getChildAt(2).performClick()
        // Calendar months count from zero, so month 5 is June. The reminder is set for 10 June of
        // next year.
        aceptar((ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(anio, 5, 10) })
        ponerHora(v, 9, 30)
        v.getChildAt(4).performClick()
        // Item 2 of the repeat list is stored as SEMANAL, as the assertion below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        aceptar(d)
        val t1 = GregorianCalendar(anio, 5, 10, 9, 30).timeInMillis
        esperarHasta { horas() == listOf(t1) }
        // The alarm must use an exact window, not an inexact one.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarmas()[0].windowLengthMs)
        val r = todos().single()
        assertEquals(listOf("Médico", "Consulta", Repeticion.SEMANAL, t1), listOf(r.titulo, r.descripcion, r.repeticion, r.fechaHoraMillis))
        esperarHasta { titulos(a) == listOf("Médico") }

        // A dialog accepted with an empty title saves nothing and shows a toast instead.
        aceptar(dialogo(nuevo).first)
        assertEquals("Escribe un título para el recordatorio", ShadowToast.getTextOfLatestToast())

        // Only the time changes. The stored row keeps its id, text, repeat and date, and the alarm
        // moves to 18:45.
        dialogo(fila(a, 0)).let { (d2, v2) -> ponerHora(v2, 18, 45); aceptar(d2) }
        val t2 = GregorianCalendar(anio, 5, 10, 18, 45).timeInMillis
        esperarHasta { horas() == listOf(t2) }
        assertEquals(listOf(r.copy(fechaHoraMillis = t2)), todos())
    }

    // JOBS 30: done cancels the alarm, undo schedules it; delete a selection cancels their alarms
    @Test
    fun completarYBorrarVarios() {
        val a = pantalla()
        val t = System.currentTimeMillis() + H
        val ids = (0..2).map { i -> rec("R$i", t + i * H).also { RecordatorioAlarmManager.programar(app, it, "R$i", t + i * H) } }
        esperarHasta { titulos(a).size == 3 }
        // The row is found again on each call because it is rebound after every change.
        val check = { fila(a, 0).findViewById<TextView>(R.id.checkCompletado) }
        check().performClick()
        // Completing R0 cancels only its alarm at t, leaving t+H and t+2H.
        esperarHasta { horas() == listOf(t + H, t + 2 * H) && check().text == "✅" }
        assertTrue(todos()[0].completado)
        check().performClick()
        esperarHasta { horas().size == 3 && check().text == "⭕" }
        assertFalse(todos()[0].completado)
        fila(a, 1).performLongClick()
        // The first long-press starts selection and the second one adds R2 to it.
        fila(a, 2).performLongClick()
        a.findViewById<View>(R.id.btnBorrarRecordatorios).performClick()
        aceptar(ShadowAlertDialog.getLatestAlertDialog())
        // Deleting R1 and R2 cancels their alarms, so only R0's alarm at t remains.
        esperarHasta { titulos(a) == listOf("R0") && horas() == listOf(t) }
        assertEquals(listOf(ids[0]), todos().map { it.id })
    }

    // JOBS 31: the alarm notifies with a full-screen intent; a monthly one on Jan 31 moves to February's end
    @Test
    fun alarmaNotificaYRepiteCadaMes() {
        // Month 0 is January. The reminder repeats monthly from 31 January at 08:00 of next year.
        val id = rec("Pago", GregorianCalendar(anio, 0, 31, 8, 0).timeInMillis, Repeticion.MENSUAL)
        val n = disparar(id)
        assertEquals("recordatorios", n.channelId)
        assertEquals(RecordatorioSonandoActivity::class.java.name, shadowOf(n.fullScreenIntent).savedIntent.component!!.className)
        // February has no 31st, so the next time falls on its last day: the 29th in a leap year,
        // otherwise the 28th, still at 08:00.
        val feb = GregorianCalendar(anio, 1, if (GregorianCalendar().isLeapYear(anio)) 29 else 28, 8, 0).timeInMillis
        esperarHasta { horas() == listOf(feb) }
        assertEquals(feb, runBlocking { dao.obtener(id) }!!.fechaHoraMillis)
    }

    // JOBS 31: after a restart only pending future reminders are scheduled again
    @Test
    fun arranqueReprogramaPendientes() {
        val t = System.currentTimeMillis()
        // The reminder in the past and the completed one must not be scheduled again; only the
        // pending one an hour ahead is.
        rec("Pasado", t - H); rec("Hecho", t + 2 * H, hecho = true); rec("Pendiente", t + H)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        esperarHasta { horas().isNotEmpty() }
        assertEquals(listOf(t + H), horas())
    }

    // JOBS 32: ringing screen shows the reminder and vibrates; snooze rings in 10 min; turn off marks it done
    @Test
    fun pantallaSonandoPosponerYApagar() {
        val id = rec("Pastilla", System.currentTimeMillis() + H)
        val i = shadowOf(disparar(id).fullScreenIntent).savedIntent
        var s = sonando(i)
        val texto = { r: Int -> s.findViewById<TextView>(r).text.toString() }
        assertEquals(listOf("Pastilla", "dPastilla"), listOf(texto(R.id.txtTituloSonando), texto(R.id.txtDescripcionSonando)))
        // Only the shape of the time is checked, such as 9:05 followed by anything, so the test
        // does not depend on the time-format setting.
        assertTrue(texto(R.id.txtHoraSonando).matches(Regex("\\d{1,2}:\\d{2}.*")))
        assertTrue(shadowOf(s.getSystemService(VibratorManager::class.java).defaultVibrator).isVibrating)
        s.findViewById<View>(R.id.btnPosponer).performClick()
        assertTrue(s.isFinishing)
        // Snoozing sets an alarm 600,000 ms (ten minutes) from now, allowing 5 seconds of drift,
        // and leaves the reminder not completed.
        assertTrue(abs(horas().single() - System.currentTimeMillis() - 600_000) < 5000)
        assertFalse(runBlocking { dao.obtener(id) }!!.completado)
        // The ringing screen is reopened from the same full-screen intent, so the Turn off button
        // acts on the same reminder.
        s = sonando(i)
        s.findViewById<View>(R.id.btnApagar).performClick()
        esperarHasta { s.isFinishing }
        assertTrue(runBlocking { dao.obtener(id) }!!.completado)
    }
}
