package com.zenlarix.megasuite.ui

import android.content.Context
import android.util.TypedValue
import android.view.ScaleGestureDetector
import android.widget.ScrollView
import android.widget.TextView

/**
 * Tamaño de letra con los dedos para un TextView dentro de un ScrollView: pellizcar agranda o
 * achica el texto, y con un solo dedo el ScrollView se sigue desplazando como siempre.
 */
class ZoomTextoAyudante(context: Context, private val textView: TextView, scrollView: ScrollView) {

    private val metricas = context.resources.displayMetrics
    private val tamanoMinimo = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, metricas)
    private val tamanoMaximo = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40f, metricas)
    private val detectorEscala = ScaleGestureDetector(context, EscuchaEscala())

    init {
        scrollView.setOnTouchListener { _, evento ->
            detectorEscala.onTouchEvent(evento)
            // Only a pinch in progress consumes the event; anything else reaches the ScrollView.
            detectorEscala.isInProgress
        }
    }

    private inner class EscuchaEscala : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // textSize is in px, so the size stays in px; 10–40 sp keeps it readable.
            val nuevo = (textView.textSize * detector.scaleFactor).coerceIn(tamanoMinimo, tamanoMaximo)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nuevo)
            return true
        }
    }
}
