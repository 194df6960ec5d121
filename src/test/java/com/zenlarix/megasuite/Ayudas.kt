package com.zenlarix.megasuite

import android.app.AppOpsManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * The app's coroutines run their disk, database and network work on real IO threads: this runs
 * the main looper until [condicion] holds, or fails after [ms].
 */
fun esperarHasta(ms: Long = 5000, condicion: () -> Boolean) {
    val limite = System.currentTimeMillis() + ms
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condicion()) return
        check(System.currentTimeMillis() < limite) { "La condición no se cumplió en $ms ms" }
        Thread.sleep(10)
    }
}

/**
 * All-files access, as the system's settings screen grants or denies it (the host's part). The
 * framework checks it against the first external storage volume, which the host must list.
 */
fun permitirTodosLosArchivos(permitido: Boolean) {
    val app = RuntimeEnvironment.getApplication()
    ShadowEnvironment.addExternalDir("emulated")
    shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
        if (permitido) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    )
}
