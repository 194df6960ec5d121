/*
 * Binds R.layout.activity_recordatorios, whose CoordinatorLayout root holds a RecyclerView, an
 * empty-list TextView, a notice TextView, an action row and buttons. inflate creates the view
 * tree, and bind resolves seven children by id in a fixed order. When all seven are present, bind
 * passes them with the root to the private constructor. The first missing view stops the search
 * and is reported by name in a NullPointerException.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * A binding exists only after bind has found every view, so none of the public fields can be null.
 */
public final class ActivityRecordatoriosBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout, matching the layout's top-level type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView avisoPermisoAlarma;

  @NonNull
  public final LinearLayout barraAccionesRecordatorios;

  @NonNull
  public final TextView btnBorrarRecordatorios;

  @NonNull
  public final ImageView btnNuevoRecordatorio;

  @NonNull
  public final ImageView btnVolver;

  @NonNull
  public final RecyclerView listaRecordatorios;

  @NonNull
  public final TextView txtRecordatoriosVacio;

  private ActivityRecordatoriosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView avisoPermisoAlarma, @NonNull LinearLayout barraAccionesRecordatorios,
      @NonNull TextView btnBorrarRecordatorios, @NonNull ImageView btnNuevoRecordatorio,
      @NonNull ImageView btnVolver, @NonNull RecyclerView listaRecordatorios,
      @NonNull TextView txtRecordatoriosVacio) {
    this.rootView = rootView;
    this.avisoPermisoAlarma = avisoPermisoAlarma;
    this.barraAccionesRecordatorios = barraAccionesRecordatorios;
    this.btnBorrarRecordatorios = btnBorrarRecordatorios;
    this.btnNuevoRecordatorio = btnNuevoRecordatorio;
    this.btnVolver = btnVolver;
    this.listaRecordatorios = listaRecordatorios;
    this.txtRecordatoriosVacio = txtRecordatoriosVacio;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordatoriosBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordatoriosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root, not parent. The optional
    // attach below requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recordatorios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordatoriosBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The labeled block ends at the first null lookup, leaving id on that view. Reaching the
    // return means all seven were found.
    missingId: {
      // Checked first, so if avisoPermisoAlarma and later views are all missing, the message names
      // only avisoPermisoAlarma.
      id = R.id.avisoPermisoAlarma;
      TextView avisoPermisoAlarma = ViewBindings.findChildViewById(rootView, id);
      if (avisoPermisoAlarma == null) {
        break missingId;
      }

      id = R.id.barraAccionesRecordatorios;
      LinearLayout barraAccionesRecordatorios = ViewBindings.findChildViewById(rootView, id);
      if (barraAccionesRecordatorios == null) {
        break missingId;
      }

      id = R.id.btnBorrarRecordatorios;
      TextView btnBorrarRecordatorios = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrarRecordatorios == null) {
        break missingId;
      }

      id = R.id.btnNuevoRecordatorio;
      ImageView btnNuevoRecordatorio = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevoRecordatorio == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      ImageView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.listaRecordatorios;
      RecyclerView listaRecordatorios = ViewBindings.findChildViewById(rootView, id);
      if (listaRecordatorios == null) {
        break missingId;
      }

      id = R.id.txtRecordatoriosVacio;
      TextView txtRecordatoriosVacio = ViewBindings.findChildViewById(rootView, id);
      if (txtRecordatoriosVacio == null) {
        break missingId;
      }

      // Casting to CoordinatorLayout requires that root type; a different root throws
      // ClassCastException here.
      return new ActivityRecordatoriosBinding((CoordinatorLayout) rootView, avisoPermisoAlarma,
          barraAccionesRecordatorios, btnBorrarRecordatorios, btnNuevoRecordatorio, btnVolver,
          listaRecordatorios, txtRecordatoriosVacio);
    }
    // id is the first lookup that returned null, never a later one, since the block stops at that
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g.
    // "com.zenlarix.megasuite:id/listaRecordatorios".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
