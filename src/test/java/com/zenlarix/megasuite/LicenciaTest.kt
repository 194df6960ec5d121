/*
 * Checks the licence screen and LicenciaManager against a local stub licence server started on
 * port 8787 before each test. That server refuses payments and never approves a licence. Most
 * tests reach LicenciaActivity by launching MainActivity and taking the intent it starts once the
 * licence check fails. One test builds the screen directly from a trial-state intent instead. The
 * last two tests call LicenciaManager without a screen: one covers the locking rule, and the other
 * stops the server to see the offline results.
 */
package com.zenlarix.megasuite

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenlarix.megasuite.licencia.EstadoLicencia
import com.zenlarix.megasuite.licencia.LicenciaActivity
import com.zenlarix.megasuite.licencia.LicenciaManager
import com.zenlarix.megasuite.ui.MainActivity
import java.io.File
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.ServidorLicencias

@RunWith(RobolectricTestRunner::class)
class LicenciaTest {
    private val app = RuntimeEnvironment.getApplication()
    private var servidor: ServidorLicencias? = null

    @Before fun iniciar() { servidor = ServidorLicencias.iniciar(8787) }
    @After fun detener() { servidor?.detener(); servidor = null }

    private fun Activity.v(id: Int) = findViewById<View>(id)
    private fun Activity.t(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * With all-files access granted, MainActivity opens the licence screen because the stub server
     * reports no valid licence. The loop assigns the intent inside the wait condition and then
     * builds LicenciaActivity from it.
     */
    private fun desdeInicio(): LicenciaActivity {
        permitirTodosLosArchivos(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        var i: Intent? = null
        esperarHasta(10000) { i = shadowOf(main).nextStartedActivity; i != null }
        return Robolectric.buildActivity(LicenciaActivity::class.java, i).setup().get()
    }

    // JOBS 18: expired wording, price and payment rows; copy card, holder and phone
    @Test fun mostrarDatosYCopiar() {
        val a = desdeInicio()
        assertEquals("Tu prueba gratis ya terminó", a.t(R.id.licenciaTitulo))
        assertTrue(a.t(R.id.licenciaDatosPago).startsWith("Transfiere 1200 CUP por año"))
        val clip = app.getSystemService(ClipboardManager::class.java)
        val toasts = ShadowToast.shownToastCount()
        // The index k counts the copies made so far, so each copy must add exactly one toast. For
        // example, after the second row the count is toasts + 2.
        for ((k, p) in listOf("Tarjeta" to "9200 0000 0000 0000", "Titular" to "TITULAR DE PRUEBA", "Telefono" to "50000000").withIndex()) {
            // Resource ids are looked up by name, joining a prefix with the row's suffix. For
            // example, "fila" + "Tarjeta" gives filaTarjeta, and "botonCopiar" + "Telefono" gives
            // botonCopiarTelefono.
            fun id(s: String) = a.resources.getIdentifier(s + p.first, "id", app.packageName)
            assertEquals(View.VISIBLE, a.v(id("fila")).visibility)
            assertTrue(a.t(id("licencia")).endsWith(": " + p.second))
            a.v(id("botonCopiar")).performClick()
            assertEquals(p.second, clip.primaryClip!!.getItemAt(0).text)
            assertEquals(toasts + k + 1, ShadowToast.shownToastCount())
            assertEquals("Copiado", ShadowToast.getTextOfLatestToast())
        }
    }

    // JOBS 19: reference, phone, screenshot checked in order; the server's refusal is shown
    @Test fun enviarComprobante() {
        val a = desdeInicio()
        val enviar = a.v(R.id.botonEnviarComprobante)
        fun enviarCon(ref: String, tel: String): String {
            a.findViewById<EditText>(R.id.referenciaEditText).setText(ref)
            a.findViewById<EditText>(R.id.telefonoEditText).setText(tel)
            enviar.performClick()
            return a.t(R.id.licenciaAviso)
        }
        // The checks run in order. A blank reference is reported even though the phone number here
        // would pass.
        assertEquals("Escribe el ID de transacción de 13 caracteres que te da Transfermóvil.", enviarCon(" ", "53551234"))
        // The reference is now 13 characters, so the check moves on and rejects this spaced,
        // 7-digit phone number.
        assertEquals("Escribe el número de teléfono desde el que pagaste.", enviarCon("ABC1234567890", " 5355123 "))
        assertEquals("Elige una captura del SMS de confirmación primero.", enviarCon("ABC1234567890", "53551234"))
        a.v(R.id.botonElegirCaptura).performClick()
        val pedido = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.intent.action)
        val png = File(app.cacheDir, "sms.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71)) }
        // This answers the ACTION_GET_CONTENT request as if a file were picked. The preview then
        // becomes visible and sending can go ahead.
        shadowOf(a).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertEquals(View.VISIBLE, a.v(R.id.capturaPreview).visibility)
        assertEquals("Enviando...", enviarCon("ABC1234567890", "53551234"))
        // The send button stays disabled while the request is out, and it is enabled again once
        // the refusal is shown.
        assertFalse(enviar.isEnabled)
        esperarHasta(10000) { a.t(R.id.licenciaAviso) != "Enviando..." }
        assertEquals("Comprobante rechazado: este servidor de licencias no aprueba pagos.", a.t(R.id.licenciaAviso))
        assertTrue(enviar.isEnabled)
    }

    // JOBS 18, 20: trial wording; check again repaints the server's state, not approved
    @Test fun verificarDeNuevo() {
        // The trial status with 5 days left shows the purchase wording, and the payment rows stay
        // hidden.
        val i = Intent(app, LicenciaActivity::class.java).putExtra("status", "prueba").putExtra("dias", 5)
        val a = Robolectric.buildActivity(LicenciaActivity::class.java, i).setup().get()
        assertEquals("Comprar licencia anual", a.t(R.id.licenciaTitulo))
        assertTrue(a.t(R.id.licenciaSubtitulo).startsWith("Te quedan 5 día(s)"))
        assertEquals(View.GONE, a.v(R.id.filaTarjeta).visibility)
        a.v(R.id.botonVerificarDeNuevo).performClick()
        assertFalse(a.v(R.id.botonVerificarDeNuevo).isEnabled)
        // After checking again, the screen repaints from the server's reply. The stub reports
        // expired, so the expired title and the card row appear, and the screen stays open.
        esperarHasta(10000) { a.t(R.id.licenciaAviso).startsWith("Todavía no se aprobó tu pago.") }
        assertEquals("Tu prueba gratis ya terminó", a.t(R.id.licenciaTitulo))
        assertEquals(View.VISIBLE, a.v(R.id.filaTarjeta).visibility)
        assertTrue(a.v(R.id.botonVerificarDeNuevo).isEnabled)
        assertFalse(a.isFinishing)
    }

    // LicenciaManager.bloqueada: only paid or a trial with days left unlock
    @Test fun reglasDeBloqueo() {
        // Only the status and the days count are varied; the other fields are zero or empty.
        fun b(s: String, d: Int) = LicenciaManager.bloqueada(EstadoLicencia(s, d, 0.0, "", ""))
        // A paid status unlocks even with 0 days, while an expired status stays locked even with
        // 30.
        assertFalse(b("pagado", 0))
        assertFalse(b("prueba", 5))
        assertTrue(b("prueba", 0))
        assertTrue(b("vencido", 30))
    }

    // LicenciaManager without a server: no state (expired), unreadable screenshot, no connection
    @Test fun servidorCaido() {
        // Stops the server in the middle of the test, so every call below finds nothing listening
        // on the port.
        detener()
        assertNull(LicenciaManager.consultarEstado(app))
        // With no state returned, the effective state falls back to "vencido".
        assertEquals("vencido", LicenciaManager.estadoEfectivo(app).status)
        val f = File(app.cacheDir, "sms.png")
        // The screenshot file has not been written yet, so the image fails before any connection
        // is tried.
        assertEquals("No se pudo leer la captura elegida. Elige otra imagen.", LicenciaManager.reportarPago(app, "R", "53551234", Uri.fromFile(f)))
        f.writeText("png")
        // Once the file exists, the same call gets as far as connecting, and reports the
        // connection failure.
        assertEquals("No se pudo conectar con el servidor de licencias. Revisa tu conexión e inténtalo de nuevo.",
            LicenciaManager.reportarPago(app, "R", "53551234", Uri.fromFile(f)))
    }
}
