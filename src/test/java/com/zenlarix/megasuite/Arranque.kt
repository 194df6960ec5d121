package com.zenlarix.megasuite

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ServidorLicencias

/**
 * The start (README): the host's part only. Robolectric resolves the launcher activity from the
 * manifest and starts it, with all-files access granted, a sample folder under the storage root and
 * the licence server stand-in running; then prints what the main screen lists and which screen the
 * licence check opened. Run it with `mvn test -Dtest=Arranque`; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class Arranque {
    @Test
    fun arrancar() {
        val servidor = ServidorLicencias.iniciar(8787)
        try {
            val app = RuntimeEnvironment.getApplication()
            permitirTodosLosArchivos(true)
            val raiz = Environment.getExternalStorageDirectory()
            println("Raíz del almacenamiento: $raiz")
            File(raiz, "DCIM/Camera").mkdirs()
            File(raiz, "Documentos").mkdirs()
            File(raiz, "Documentos/lista de compras.txt").writeText("pan\nleche\n")
            File(raiz, "Music").mkdirs()
            File(raiz, "leeme.txt").writeText("Carpeta de ejemplo de MegaSuite.\n")

            val lanzador = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            println("Actividad de inicio: ${lanzador.component!!.className}")
            @Suppress("UNCHECKED_CAST")
            val clase = Class.forName(lanzador.component!!.className) as Class<Activity>
            val actividad = Robolectric.buildActivity(clase, lanzador).setup().get()

            var abierta: Intent? = null
            esperarHasta(10000) { abierta = shadowOf(actividad).nextStartedActivity; abierta != null }
            val lista = actividad.findViewById<RecyclerView>(R.id.listaArchivos)
            lista.measure(0, 0)
            lista.layout(0, 0, 1080, 1920)
            println("Pantalla principal (${actividad.findViewById<TextView>(R.id.txtRutaActual).text}):")
            for (i in 0 until lista.childCount) {
                val fila = lista.getChildAt(i)
                val nombre = fila.findViewById<TextView>(R.id.txtNombreArchivo).text
                val detalle = fila.findViewById<TextView>(R.id.txtDetalleArchivo).text
                println("  $nombre  ($detalle)")
            }
            println("El chequeo de licencia abrió: ${abierta!!.component!!.className}" +
                " (estado \"${abierta!!.getStringExtra("status")}\")")
        } finally {
            servidor.detener()
        }
    }
}
