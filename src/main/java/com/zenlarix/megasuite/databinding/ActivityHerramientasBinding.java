/*
 * Binds the thirteen views of the R.layout.activity_herramientas layout to typed non-null fields,
 * assuming the layout's root is a LinearLayout. The views are a LinearLayout bar, a ProgressBar, a
 * RecyclerView, an ImageView and several TextViews, including three tab views. inflate creates the
 * tree, attaches it to a parent only on request, and passes the root to bind. bind resolves each
 * id in turn and returns a binding only if all thirteen exist; otherwise it throws with the name
 * of the first absent id. The class keeps no state beyond these references.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

public final class ActivityHerramientasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A container bound as a LinearLayout; its contents and visibility are left to the caller.
   */
  @NonNull
  public final LinearLayout barraAccionesHerramientas;

  /**
   * A ProgressBar exposed as is; whether it spins or shows a value is decided by the code driving
   * it.
   */
  @NonNull
  public final ProgressBar barraProgreso;

  /**
   * btnActualizar, btnBorrarSeleccionHerramientas and btnSeleccionAutomatica are TextViews used
   * through their click listeners. The binding attaches no listener itself.
   */
  @NonNull
  public final TextView btnActualizar;

  @NonNull
  public final TextView btnBorrarSeleccionHerramientas;

  @NonNull
  public final TextView btnSeleccionAutomatica;

  @NonNull
  public final ImageView btnVolver;

  /**
   * The RecyclerView gets neither an adapter nor a layout manager here. The user of the binding
   * supplies both.
   */
  @NonNull
  public final RecyclerView listaResultados;

  /**
   * tabDuplicados, tabPesados and tabVacias are ordinary TextViews. This binding keeps no record
   * of which one is selected.
   */
  @NonNull
  public final TextView tabDuplicados;

  @NonNull
  public final TextView tabPesados;

  @NonNull
  public final TextView tabVacias;

  @NonNull
  public final TextView txtContadorSeleccion;

  @NonNull
  public final TextView txtExplicacion;

  @NonNull
  public final TextView txtVacio;

  /**
   * Private: the only way in is bind, which guarantees that each argument is non-null. Because
   * eleven of the parameters are views of the same kinds, keep the argument order in bind aligned
   * with this list.
   */
  private ActivityHerramientasBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barraAccionesHerramientas, @NonNull ProgressBar barraProgreso,
      @NonNull TextView btnActualizar, @NonNull TextView btnBorrarSeleccionHerramientas,
      @NonNull TextView btnSeleccionAutomatica, @NonNull ImageView btnVolver,
      @NonNull RecyclerView listaResultados, @NonNull TextView tabDuplicados,
      @NonNull TextView tabPesados, @NonNull TextView tabVacias,
      @NonNull TextView txtContadorSeleccion, @NonNull TextView txtExplicacion,
      @NonNull TextView txtVacio) {
    this.rootView = rootView;
    this.barraAccionesHerramientas = barraAccionesHerramientas;
    this.barraProgreso = barraProgreso;
    this.btnActualizar = btnActualizar;
    this.btnBorrarSeleccionHerramientas = btnBorrarSeleccionHerramientas;
    this.btnSeleccionAutomatica = btnSeleccionAutomatica;
    this.btnVolver = btnVolver;
    this.listaResultados = listaResultados;
    this.tabDuplicados = tabDuplicados;
    this.tabPesados = tabPesados;
    this.tabVacias = tabVacias;
    this.txtContadorSeleccion = txtContadorSeleccion;
    this.txtExplicacion = txtExplicacion;
    this.txtVacio = txtVacio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHerramientasBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHerramientasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent. If
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_herramientas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHerramientasBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each check below that finds null leaves the block with id set to that view's id. For
    // example, if only tabPesados is missing, the first eight lookups pass and id is
    // R.id.tabPesados at the break.
    missingId: {
      id = R.id.barraAccionesHerramientas;
      LinearLayout barraAccionesHerramientas = ViewBindings.findChildViewById(rootView, id);
      if (barraAccionesHerramientas == null) {
        break missingId;
      }

      id = R.id.barraProgreso;
      ProgressBar barraProgreso = ViewBindings.findChildViewById(rootView, id);
      if (barraProgreso == null) {
        break missingId;
      }

      id = R.id.btnActualizar;
      TextView btnActualizar = ViewBindings.findChildViewById(rootView, id);
      if (btnActualizar == null) {
        break missingId;
      }

      id = R.id.btnBorrarSeleccionHerramientas;
      TextView btnBorrarSeleccionHerramientas = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrarSeleccionHerramientas == null) {
        break missingId;
      }

      id = R.id.btnSeleccionAutomatica;
      TextView btnSeleccionAutomatica = ViewBindings.findChildViewById(rootView, id);
      if (btnSeleccionAutomatica == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      ImageView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.listaResultados;
      RecyclerView listaResultados = ViewBindings.findChildViewById(rootView, id);
      if (listaResultados == null) {
        break missingId;
      }

      id = R.id.tabDuplicados;
      TextView tabDuplicados = ViewBindings.findChildViewById(rootView, id);
      if (tabDuplicados == null) {
        break missingId;
      }

      id = R.id.tabPesados;
      TextView tabPesados = ViewBindings.findChildViewById(rootView, id);
      if (tabPesados == null) {
        break missingId;
      }

      id = R.id.tabVacias;
      TextView tabVacias = ViewBindings.findChildViewById(rootView, id);
      if (tabVacias == null) {
        break missingId;
      }

      id = R.id.txtContadorSeleccion;
      TextView txtContadorSeleccion = ViewBindings.findChildViewById(rootView, id);
      if (txtContadorSeleccion == null) {
        break missingId;
      }

      id = R.id.txtExplicacion;
      TextView txtExplicacion = ViewBindings.findChildViewById(rootView, id);
      if (txtExplicacion == null) {
        break missingId;
      }

      id = R.id.txtVacio;
      TextView txtVacio = ViewBindings.findChildViewById(rootView, id);
      if (txtVacio == null) {
        break missingId;
      }

      // Only runs when all thirteen views were found. The cast assumes a LinearLayout root and
      // throws a ClassCastException otherwise.
      return new ActivityHerramientasBinding((LinearLayout) rootView, barraAccionesHerramientas,
          barraProgreso, btnActualizar, btnBorrarSeleccionHerramientas, btnSeleccionAutomatica,
          btnVolver, listaResultados, tabDuplicados, tabPesados, tabVacias, txtContadorSeleccion,
          txtExplicacion, txtVacio);
    }
    // Example message: "Missing required view with ID: com.zenlarix.megasuite:id/tabVacias".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
