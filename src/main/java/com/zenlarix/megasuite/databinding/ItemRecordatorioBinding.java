/*
 * Holds the five text views of a reminder row (completion mark, selection mark, description, date
 * and title) as fields ready to fill. inflate produces the item_recordatorio tree and delegates to
 * bind. bind finds each child by id and throws on the first absent one with its resource name, so
 * a binding either has every view or is not created.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Binding for item_recordatorio. checkCompletado is a TextView whose text is the done mark.
 */
public final class ItemRecordatorioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkCompletado;

  /**
   * A view separate from checkCompletado, so setting the selection mark never alters the
   * completion mark.
   */
  @NonNull
  public final TextView checkSeleccion;

  @NonNull
  public final TextView txtDescripcionRecordatorio;

  @NonNull
  public final TextView txtFechaRecordatorio;

  @NonNull
  public final TextView txtTituloRecordatorio;

  private ItemRecordatorioBinding(@NonNull LinearLayout rootView, @NonNull TextView checkCompletado,
      @NonNull TextView checkSeleccion, @NonNull TextView txtDescripcionRecordatorio,
      @NonNull TextView txtFechaRecordatorio, @NonNull TextView txtTituloRecordatorio) {
    this.rootView = rootView;
    this.checkCompletado = checkCompletado;
    this.checkSeleccion = checkSeleccion;
    this.txtDescripcionRecordatorio = txtDescripcionRecordatorio;
    this.txtFechaRecordatorio = txtFechaRecordatorio;
    this.txtTituloRecordatorio = txtTituloRecordatorio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordatorioBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout parameters go unused until a container gives it
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordatorioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.item_recordatorio, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, which receives the root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordatorioBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Checks run alphabetically by id: with checkSeleccion and txtTituloRecordatorio both missing,
    // checkSeleccion is the one reported.
    missingId: {
      id = R.id.checkCompletado;
      TextView checkCompletado = ViewBindings.findChildViewById(rootView, id);
      if (checkCompletado == null) {
        break missingId;
      }

      id = R.id.checkSeleccion;
      TextView checkSeleccion = ViewBindings.findChildViewById(rootView, id);
      if (checkSeleccion == null) {
        break missingId;
      }

      id = R.id.txtDescripcionRecordatorio;
      TextView txtDescripcionRecordatorio = ViewBindings.findChildViewById(rootView, id);
      if (txtDescripcionRecordatorio == null) {
        break missingId;
      }

      id = R.id.txtFechaRecordatorio;
      TextView txtFechaRecordatorio = ViewBindings.findChildViewById(rootView, id);
      if (txtFechaRecordatorio == null) {
        break missingId;
      }

      id = R.id.txtTituloRecordatorio;
      TextView txtTituloRecordatorio = ViewBindings.findChildViewById(rootView, id);
      if (txtTituloRecordatorio == null) {
        break missingId;
      }

      // Every lookup has succeeded by now; the cast still expects this layout's LinearLayout root.
      return new ItemRecordatorioBinding((LinearLayout) rootView, checkCompletado, checkSeleccion,
          txtDescripcionRecordatorio, txtFechaRecordatorio, txtTituloRecordatorio);
    }
    // Only a break reaches here, with id set to the failed lookup, for example
    // com.zenlarix.megasuite:id/txtFechaRecordatorio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
