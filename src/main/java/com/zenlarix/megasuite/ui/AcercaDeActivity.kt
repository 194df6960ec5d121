/*
 * Shows an about screen: a back button closes the activity, a label shows the installed package's
 * version name, and another button opens TerminosActivity.
 */
package com.zenlarix.megasuite.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.zenlarix.megasuite.databinding.ActivityAcercaDeBinding
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity

class AcercaDeActivity : TemaMegaSuiteActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivityAcercaDeBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.btnVolver.setOnClickListener { finish() }

        // Versión real de la app, leída del propio paquete instalado.
        b.txtVersionApp.text = "Versión ${versionReal()}"

        b.btnVerTerminos.setOnClickListener {
            startActivity(Intent(this, TerminosActivity::class.java))
        }
    }

    /**
     * Looks up this app's own package with flags 0; a null versionName or a NameNotFoundException
     * both yield "?", so the label then reads "Versión ?".
     */
    private fun versionReal(): String = try {
        packageManager.getPackageInfo(packageName, 0).versionName ?: "?"
    } catch (e: PackageManager.NameNotFoundException) {
        "?"
    }
}
