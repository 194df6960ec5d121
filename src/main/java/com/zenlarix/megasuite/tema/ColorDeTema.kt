/*
 * Resolves a theme attribute to a color int from this context's current theme, so colors follow
 * whichever theme the context was given.
 */
package com.zenlarix.megasuite.tema

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/** Lee el color de un atributo del tema activo. */
fun Context.colorDeTema(@AttrRes attrId: Int): Int {
    val typedValue = TypedValue()
    // Passing true resolves references, so data holds the final color value rather than a resource
    // id.
    theme.resolveAttribute(attrId, typedValue, true)
    return typedValue.data
}
