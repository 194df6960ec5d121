/*
 * Caches the six child views of one duplicate-file row: delete control, selection mark, group
 * header, emoji, name and path. inflate builds item_archivo_duplicado and hands its root to bind.
 * bind checks each child by id in turn and throws with the first absent id's resource name. A
 * returned binding therefore has every field set, and getRoot gives the LinearLayout that contains
 * them.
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
 * Binding for item_archivo_duplicado, one file of a duplicate group, with the group header shown
 * only on the first member.
 */
public final class ItemArchivoDuplicadoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView, not a Button; any delete behaviour comes from a click listener the caller
   * attaches.
   */
  @NonNull
  public final TextView btnBorrarDuplicado;

  @NonNull
  public final TextView checkSeleccionDuplicado;

  /**
   * Bound in every row, so showing it only on a group's first member is done by the caller through
   * its visibility.
   */
  @NonNull
  public final TextView txtCabeceraGrupo;

  @NonNull
  public final TextView txtIconoDuplicado;

  @NonNull
  public final TextView txtNombreDuplicado;

  @NonNull
  public final TextView txtRutaDuplicado;

  private ItemArchivoDuplicadoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBorrarDuplicado, @NonNull TextView checkSeleccionDuplicado,
      @NonNull TextView txtCabeceraGrupo, @NonNull TextView txtIconoDuplicado,
      @NonNull TextView txtNombreDuplicado, @NonNull TextView txtRutaDuplicado) {
    this.rootView = rootView;
    this.btnBorrarDuplicado = btnBorrarDuplicado;
    this.checkSeleccionDuplicado = checkSeleccionDuplicado;
    this.txtCabeceraGrupo = txtCabeceraGrupo;
    this.txtIconoDuplicado = txtIconoDuplicado;
    this.txtNombreDuplicado = txtNombreDuplicado;
    this.txtRutaDuplicado = txtRutaDuplicado;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchivoDuplicadoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root's XML sizing unapplied until a container assigns
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchivoDuplicadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.item_archivo_duplicado, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, which receives the root here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchivoDuplicadoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Checks follow alphabetical order of id: with txtCabeceraGrupo and txtRutaDuplicado both
    // absent, only txtCabeceraGrupo is reported.
    missingId: {
      id = R.id.btnBorrarDuplicado;
      TextView btnBorrarDuplicado = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrarDuplicado == null) {
        break missingId;
      }

      id = R.id.checkSeleccionDuplicado;
      TextView checkSeleccionDuplicado = ViewBindings.findChildViewById(rootView, id);
      if (checkSeleccionDuplicado == null) {
        break missingId;
      }

      id = R.id.txtCabeceraGrupo;
      TextView txtCabeceraGrupo = ViewBindings.findChildViewById(rootView, id);
      if (txtCabeceraGrupo == null) {
        break missingId;
      }

      id = R.id.txtIconoDuplicado;
      TextView txtIconoDuplicado = ViewBindings.findChildViewById(rootView, id);
      if (txtIconoDuplicado == null) {
        break missingId;
      }

      id = R.id.txtNombreDuplicado;
      TextView txtNombreDuplicado = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreDuplicado == null) {
        break missingId;
      }

      id = R.id.txtRutaDuplicado;
      TextView txtRutaDuplicado = ViewBindings.findChildViewById(rootView, id);
      if (txtRutaDuplicado == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast expects the root to be this layout's
      // LinearLayout.
      return new ItemArchivoDuplicadoBinding((LinearLayout) rootView, btnBorrarDuplicado,
          checkSeleccionDuplicado, txtCabeceraGrupo, txtIconoDuplicado, txtNombreDuplicado,
          txtRutaDuplicado);
    }
    // The failed id becomes a readable name, such as com.zenlarix.megasuite:id/txtRutaDuplicado,
    // in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
