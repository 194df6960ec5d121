/*
 * Binds R.layout.activity_notas, a layout rooted in a CoordinatorLayout that holds a RecyclerView,
 * an empty-list TextView, an action bar row and buttons. The inflate overloads produce the view
 * tree and bind resolves the six child views by id. The binding is built only if all six are
 * found. A missing one aborts with an exception that names its resource.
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
 * The constructor is private and called only from bind after all null checks, so each public field
 * is non-null for the binding's whole life.
 */
public final class ActivityNotasBinding implements ViewBinding {
  /**
   * The root here is a CoordinatorLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout barraAccionesNotas;

  @NonNull
  public final TextView btnBorrarNotas;

  @NonNull
  public final ImageView btnNuevaNota;

  @NonNull
  public final ImageView btnVolver;

  @NonNull
  public final RecyclerView listaNotas;

  @NonNull
  public final TextView txtNotasVacio;

  private ActivityNotasBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout barraAccionesNotas, @NonNull TextView btnBorrarNotas,
      @NonNull ImageView btnNuevaNota, @NonNull ImageView btnVolver,
      @NonNull RecyclerView listaNotas, @NonNull TextView txtNotasVacio) {
    this.rootView = rootView;
    this.barraAccionesNotas = barraAccionesNotas;
    this.btnBorrarNotas = btnBorrarNotas;
    this.btnNuevaNota = btnNuevaNota;
    this.btnVolver = btnVolver;
    this.listaNotas = listaNotas;
    this.txtNotasVacio = txtNotasVacio;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. parent, when given, only
    // shapes its layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotasBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The labeled block lets each failed check jump past the return with id set to the view that
    // was missing; later views are not looked up.
    missingId: {
      id = R.id.barraAccionesNotas;
      LinearLayout barraAccionesNotas = ViewBindings.findChildViewById(rootView, id);
      if (barraAccionesNotas == null) {
        break missingId;
      }

      id = R.id.btnBorrarNotas;
      TextView btnBorrarNotas = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrarNotas == null) {
        break missingId;
      }

      id = R.id.btnNuevaNota;
      ImageView btnNuevaNota = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevaNota == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      ImageView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.listaNotas;
      RecyclerView listaNotas = ViewBindings.findChildViewById(rootView, id);
      if (listaNotas == null) {
        break missingId;
      }

      id = R.id.txtNotasVacio;
      TextView txtNotasVacio = ViewBindings.findChildViewById(rootView, id);
      if (txtNotasVacio == null) {
        break missingId;
      }

      // Casting to CoordinatorLayout assumes that is the layout's root type; otherwise a
      // ClassCastException is thrown here.
      return new ActivityNotasBinding((CoordinatorLayout) rootView, barraAccionesNotas,
          btnBorrarNotas, btnNuevaNota, btnVolver, listaNotas, txtNotasVacio);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
