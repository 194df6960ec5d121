package com.zenlarix.megasuite.ui

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlarix.megasuite.databinding.ActivityRecordatoriosBinding
import com.zenlarix.megasuite.datos.MegaSuiteDatabase
import com.zenlarix.megasuite.datos.Recordatorio
import com.zenlarix.megasuite.datos.Repeticion
import com.zenlarix.megasuite.recordatorios.RecordatorioAlarmManager
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RecordatoriosActivity : TemaMegaSuiteActivity() {

    private lateinit var b: ActivityRecordatoriosBinding
    private lateinit var adaptador: AdaptadorRecordatorios

    // The audio picker answers while the reminder dialog is still open, so that dialog's sound
    // and its button are kept here.
    private var sonidoPendiente: String? = null
    private var btnSonidoPendiente: TextView? = null

    private val elegirSonidoLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri != null) {
            // The persistable grant lets the ringing screen read the sound later.
            try {
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (_: SecurityException) {
            }
            sonidoPendiente = uri.toString()
            btnSonidoPendiente?.text = "🔔 sonido elegido"
        }
    }

    private val permisoNotificacionesLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityRecordatoriosBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.btnVolver.setOnClickListener { finish() }
        b.btnNuevoRecordatorio.setOnClickListener { abrirDialogo(null) }
        b.btnBorrarRecordatorios.setOnClickListener { confirmarBorrarSeleccion() }
        b.avisoPermisoAlarma.setOnClickListener { abrirAjustesAlarmaExacta() }

        adaptador = AdaptadorRecordatorios(
            { alternarCompletado(it) },
            { abrirDialogo(it) },
            { actualizarBarraSeleccion() }
        )
        b.listaRecordatorios.layoutManager = LinearLayoutManager(this)
        b.listaRecordatorios.adapter = adaptador

        // Atrás con el modo selección activo: sale de selección en vez de cerrar la pantalla.
        onBackPressedDispatcher.addCallback(this) {
            if (adaptador.hayModoSeleccion()) {
                adaptador.limpiarSeleccion()
            } else {
                finish()
            }
        }

        // Sin este permiso (Android 13+) el receptor no muestra la notificación.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            permisoNotificacionesLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        observarRecordatorios()
    }

    override fun onResume() {
        super.onResume()
        b.avisoPermisoAlarma.visibility =
            if (RecordatorioAlarmManager.tienePermisoAlarmaExacta(this)) View.GONE else View.VISIBLE
    }

    private fun abrirAjustesAlarmaExacta() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            startActivity(
                Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:$packageName"))
            )
        }
    }

    private fun observarRecordatorios() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                MegaSuiteDatabase.obtener(this@RecordatoriosActivity)
                    .recordatorioDao()
                    .observarTodos()
                    .collectLatest { lista ->
                        adaptador.actualizar(lista)
                        b.listaRecordatorios.visibility = if (lista.isEmpty()) View.GONE else View.VISIBLE
                        b.txtRecordatoriosVacio.visibility = if (lista.isEmpty()) View.VISIBLE else View.GONE
                    }
            }
        }
    }

    /** Dialog for a new reminder ([existente] null) or for editing one. */
    private fun abrirDialogo(existente: Recordatorio?) {
        val cal = Calendar.getInstance()
        if (existente != null) {
            cal.timeInMillis = existente.fechaHoraMillis
        } else {
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
        }
        var repeticion = existente?.repeticion ?: Repeticion.NINGUNA
        sonidoPendiente = existente?.sonidoUri

        val campoTitulo = EditText(this).apply {
            hint = "Título"
            setText(existente?.titulo.orEmpty())
        }
        val campoDescripcion = EditText(this).apply {
            hint = "Descripción (opcional)"
            setText(existente?.descripcion.orEmpty())
        }
        val espacio = (12 * resources.displayMetrics.density).toInt()
        val btnFecha = TextView(this).apply { setPadding(0, espacio, 0, espacio) }
        val btnHora = TextView(this).apply { setPadding(0, espacio, 0, espacio) }
        val btnRepeticion = TextView(this).apply { setPadding(0, espacio, 0, espacio) }
        val btnSonido = TextView(this).apply { setPadding(0, espacio, 0, espacio) }
        btnSonidoPendiente = btnSonido

        fun refrescar() {
            btnFecha.text = "📅 fecha: " + SimpleDateFormat("d MMM yyyy", Locale("es", "ES")).format(cal.time)
            btnHora.text = "🕐 hora: " + SimpleDateFormat("HH:mm", Locale("es", "ES")).format(cal.time)
            btnRepeticion.text = "🔁 repetición: ${repeticion.etiqueta}"
            btnSonido.text = if (sonidoPendiente == null) "🔔 sonido" else "🔔 sonido elegido"
        }
        refrescar()

        btnFecha.setOnClickListener {
            DatePickerDialog(this, { _, anio, mes, dia ->
                cal.set(anio, mes, dia)
                refrescar()
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
        }
        btnHora.setOnClickListener {
            TimePickerDialog(this, { _, hora, minuto ->
                cal.set(Calendar.HOUR_OF_DAY, hora)
                cal.set(Calendar.MINUTE, minuto)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                refrescar()
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show()
        }
        btnRepeticion.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Repetición")
                .setItems(Repeticion.values().map { it.etiqueta }.toTypedArray()) { _, i ->
                    repeticion = Repeticion.values()[i]
                    refrescar()
                }
                .show()
        }
        btnSonido.setOnClickListener { elegirSonidoLauncher.launch(arrayOf("audio/*")) }

        val contenedor = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(espacio * 2, espacio, espacio * 2, 0)
            addView(campoTitulo)
            addView(campoDescripcion)
            addView(btnFecha)
            addView(btnHora)
            addView(btnRepeticion)
            addView(btnSonido)
        }

        AlertDialog.Builder(this)
            .setTitle(if (existente == null) "Nuevo recordatorio" else "Editar recordatorio")
            .setView(contenedor)
            .setPositiveButton("Guardar") { _, _ ->
                val titulo = campoTitulo.text.toString().trim()
                if (titulo.isEmpty()) {
                    Toast.makeText(this, "Escribe un título para el recordatorio", Toast.LENGTH_SHORT).show()
                } else {
                    // Keeping the id of an edited reminder makes agregar replace its row.
                    val r = (existente ?: Recordatorio(titulo = titulo, fechaHoraMillis = 0)).copy(
                        titulo = titulo,
                        descripcion = campoDescripcion.text.toString().trim(),
                        fechaHoraMillis = cal.timeInMillis,
                        sonidoUri = sonidoPendiente,
                        repeticion = repeticion
                    )
                    lifecycleScope.launch {
                        val id = MegaSuiteDatabase.obtener(this@RecordatoriosActivity).recordatorioDao().agregar(r)
                        RecordatorioAlarmManager.programar(this@RecordatoriosActivity, id, r.titulo, r.fechaHoraMillis)
                    }
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun alternarCompletado(r: Recordatorio) {
        val nuevo = r.copy(completado = !r.completado)
        lifecycleScope.launch {
            MegaSuiteDatabase.obtener(this@RecordatoriosActivity).recordatorioDao().actualizar(nuevo)
            if (nuevo.completado) {
                RecordatorioAlarmManager.cancelar(this@RecordatoriosActivity, r.id)
            } else {
                RecordatorioAlarmManager.programar(this@RecordatoriosActivity, r.id, r.titulo, r.fechaHoraMillis)
            }
        }
    }

    private fun actualizarBarraSeleccion() {
        b.barraAccionesRecordatorios.visibility =
            if (adaptador.hayModoSeleccion()) View.VISIBLE else View.GONE
    }

    private fun confirmarBorrarSeleccion() {
        // The selection is captured before the dialog opens.
        val elegidos = adaptador.seleccionActual()
        if (elegidos.isEmpty()) return
        AlertDialog.Builder(this)
            .setTitle("¿Borrar ${elegidos.size} recordatorio(s)?")
            .setMessage("No se puede deshacer.")
            .setPositiveButton("Borrar") { _, _ ->
                lifecycleScope.launch {
                    val dao = MegaSuiteDatabase.obtener(this@RecordatoriosActivity).recordatorioDao()
                    elegidos.forEach {
                        dao.borrar(it.id)
                        RecordatorioAlarmManager.cancelar(this@RecordatoriosActivity, it.id)
                    }
                    adaptador.limpiarSeleccion()
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
