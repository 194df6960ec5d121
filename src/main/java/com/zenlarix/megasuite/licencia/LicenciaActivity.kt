/*
 * Shows the yearly licence payment screen, filled from intent extras, where the user can copy the
 * payment details, attach a screenshot, report a payment and check the status again. onCreate
 * builds an EstadoLicencia from the extras and passes it to pintarEstado, which stores it in
 * estadoActual so the copy buttons always read the latest state. The chosen image stays in
 * capturaUri until enviarComprobante sends it through LicenciaManager.reportarPago on the IO
 * dispatcher. verificarDeNuevo calls LicenciaManager.consultarEstado and then either closes the
 * screen with RESULT_OK or repaints it.
 */
package com.zenlarix.megasuite.licencia

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.zenlarix.megasuite.databinding.ActivityLicenciaBinding
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Pantalla de pago de la licencia anual de MegaSuite. */
class LicenciaActivity : TemaMegaSuiteActivity() {

    private lateinit var b: ActivityLicenciaBinding
    /**
     * Holds the chosen screenshot. It is null until one is picked and is cleared after a
     * successful report, and enviarComprobante refuses to send while it is null.
     */
    private var capturaUri: Uri? = null
    /**
     * The copy buttons read this instead of the extras, so they follow repaints done by
     * verificarDeNuevo.
     */
    private var estadoActual: EstadoLicencia? = null

    /**
     * The launcher is registered as a field initializer, so it exists before the activity starts,
     * as the Activity Result API requires. A cancelled pick returns null and keeps any earlier
     * choice.
     */
    private val elegirCapturaLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            capturaUri = uri
            mostrarPreview(uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityLicenciaBinding.inflate(layoutInflater)
        setContentView(b.root)

        // A missing status becomes "vencido" below, which shows the expired wording. Missing
        // numbers become 0, and missing strings become empty, which hides the payment rows.
        val status = intent.getStringExtra(EXTRA_STATUS)
        val dias = intent.getIntExtra(EXTRA_DIAS, 0)
        val precio = intent.getDoubleExtra(EXTRA_PRECIO, 0.0)
        val tarjeta = intent.getStringExtra(EXTRA_TARJETA) ?: ""
        val titular = intent.getStringExtra(EXTRA_TITULAR) ?: ""
        val telefono = intent.getStringExtra(EXTRA_TELEFONO) ?: ""

        pintarEstado(EstadoLicencia(status ?: "vencido", dias, precio, tarjeta, titular, telefono))

        b.botonElegirCaptura.setOnClickListener { elegirCapturaLauncher.launch("image/*") }
        b.botonEnviarComprobante.setOnClickListener { enviarComprobante() }
        b.botonVerificarDeNuevo.setOnClickListener { verificarDeNuevo() }

        b.botonCopiarTarjeta.setOnClickListener { copiarAlPortapapeles(estadoActual?.tarjetaDestino) }
        b.botonCopiarTitular.setOnClickListener { copiarAlPortapapeles(estadoActual?.titularTarjeta) }
        b.botonCopiarTelefono.setOnClickListener { copiarAlPortapapeles(estadoActual?.telefonoDestino) }
    }

    private fun copiarAlPortapapeles(valor: String?) {
        // Null or blank values, such as those before the first paint or for an unset phone, copy
        // nothing and show no toast.
        if (valor.isNullOrBlank()) return
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("dato de pago", valor))
        Toast.makeText(this, "Copiado", Toast.LENGTH_SHORT).show()
    }

    private fun pintarEstado(estado: EstadoLicencia) {
        estadoActual = estado

        // Any status other than "prueba" gets the trial-ended texts.
        b.licenciaTitulo.setText(
            if (estado.status == "prueba") "Comprar licencia anual" else "Tu prueba gratis ya terminó"
        )
        b.licenciaSubtitulo.setText(
            if (estado.status == "prueba")
                "Te quedan ${estado.diasRestantes} día(s) de prueba gratis - puedes activar tu licencia ahora si prefieres no esperar."
            else
                "Para seguir usando MegaSuite, activa tu licencia anual."
        )

        // Only a non-blank card counts as configured. The holder row follows this flag, and the
        // phone row also needs a non-blank phone.
        val configurada = estado.tarjetaDestino.isNotBlank()
        b.licenciaDatosPago.setText(
            if (configurada) {
                val precio = estado.precioAnualCup
                // Whole prices print without decimals and others print with two, using Locale.US
                // so the separator is a dot. For example, 1500.0 gives "1500" and 1500.5 gives
                // "1500.50".
                val precioTxt = if (precio == precio.toLong().toDouble()) precio.toLong().toString() else "%.2f".format(Locale.US, precio)
                "Transfiere $precioTxt CUP por año, SOLO por Transfermóvil (no se acepta EnZona), a estos datos:"
            } else {
                "Todavía no hay una tarjeta configurada para recibir el pago - vuelve a intentar más tarde."
            }
        )

        b.filaTarjeta.visibility = if (configurada) View.VISIBLE else View.GONE
        b.filaTitular.visibility = if (configurada) View.VISIBLE else View.GONE
        b.filaTelefono.visibility = if (configurada && estado.telefonoDestino.isNotBlank()) View.VISIBLE else View.GONE

        b.licenciaTarjeta.setText("Tarjeta: ${estado.tarjetaDestino}")
        b.licenciaTitular.setText("Titular: ${estado.titularTarjeta}")
        b.licenciaTelefono.setText("Usuario/teléfono: ${estado.telefonoDestino}")

        // This check runs on the first paint too, so a "pagado" extra closes the screen at once.
        if (estado.status == "pagado") {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun mostrarPreview(uri: Uri) {
        b.capturaPreview.visibility = View.VISIBLE
        // The preview is made visible before decoding. Content that isn't an image can decode to
        // null and leave it blank.
        try {
            contentResolver.openInputStream(uri)?.use { input ->
                val bitmap = BitmapFactory.decodeStream(input)
                b.capturaPreview.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            // Preview opcional - si falla, no bloquea el envío.
        }
    }

    private fun enviarComprobante() {
        val referencia = b.referenciaEditText.text.toString().trim()
        val telefono = b.telefonoEditText.text.toString().trim()
        val captura = capturaUri

        // The checks run in order and stop at the first failure. The phone check only requires at
        // least 8 characters after trimming.
        if (referencia.isEmpty()) {
            b.licenciaAviso.setText("Escribe el ID de transacción de 13 caracteres que te da Transfermóvil.")
            return
        }
        if (telefono.length < 8) {
            b.licenciaAviso.setText("Escribe el número de teléfono desde el que pagaste.")
            return
        }
        if (captura == null) {
            b.licenciaAviso.setText("Elige una captura del SMS de confirmación primero.")
            return
        }

        // Disabling the button while the request runs prevents duplicate reports.
        b.botonEnviarComprobante.setEnabled(false)
        b.licenciaAviso.setText("Enviando...")
        lifecycleScope.launch {
            // A null result is treated as success. Any other string is shown to the user as the
            // error message.
            val error = withContext(Dispatchers.IO) { LicenciaManager.reportarPago(this@LicenciaActivity, referencia, telefono, captura) }
            b.botonEnviarComprobante.setEnabled(true)
            b.licenciaAviso.setText(
                error ?: "Listo. Tu comprobante quedó en revisión - te avisamos apenas se apruebe. Puedes cerrar la app y volver a intentar más tarde con el botón de abajo."
            )
            // After success the picker and send buttons stay disabled for this instance, so no
            // second report can be made from it.
            if (error == null) {
                b.referenciaEditText.text.clear()
                b.telefonoEditText.text.clear()
                b.botonElegirCaptura.setEnabled(false)
                b.botonEnviarComprobante.setEnabled(false)
                capturaUri = null
            }
        }
    }

    private fun verificarDeNuevo() {
        b.botonVerificarDeNuevo.setEnabled(false)
        b.licenciaAviso.setText("Verificando...")
        lifecycleScope.launch {
            val estado = withContext(Dispatchers.IO) { LicenciaManager.consultarEstado(this@LicenciaActivity) }
            b.botonVerificarDeNuevo.setEnabled(true)
            // A null state gets the same not-yet-approved message as an unpaid state.
            if (estado == null) {
                b.licenciaAviso.setText("Todavía no se aprobó tu pago. Si acabas de mandarlo, dale un poco más de tiempo.")
            } else if (estado.status == "pagado") {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // pintarEstado does not touch licenciaAviso, so the message set afterwards
                // survives the repaint.
                pintarEstado(estado)
                b.licenciaAviso.setText("Todavía no se aprobó tu pago. Si acabas de mandarlo, dale un poco más de tiempo.")
            }
        }
    }

    /**
     * These are the keys read in onCreate. Callers must pass the days as an Int and the price as a
     * Double.
     */
    companion object {
        const val EXTRA_STATUS = "status"
        const val EXTRA_DIAS = "dias"
        const val EXTRA_PRECIO = "precio"
        const val EXTRA_TARJETA = "tarjeta"
        const val EXTRA_TITULAR = "titular"
        const val EXTRA_TELEFONO = "telefono"
    }
}
