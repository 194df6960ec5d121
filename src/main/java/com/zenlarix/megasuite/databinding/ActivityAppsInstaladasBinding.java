/*
 * Binds the views of the R.layout.activity_apps_instaladas layout, whose root must be a
 * LinearLayout, to six typed non-null fields: a ProgressBar, two ImageViews, an EditText, a
 * RecyclerView and a TextView. inflate creates the tree, optionally adds it to a parent, and hands
 * it to bind. bind resolves the ids in declaration order and either returns a fully filled binding
 * or throws, so callers never receive a partly bound object.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityAppsInstaladasBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete LinearLayout type, so callers can use it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar barraCargandoApps;

  @NonNull
  public final ImageView btnBuscarApp;

  @NonNull
  public final ImageView btnVolver;

  @NonNull
  public final EditText campoBuscarApp;

  @NonNull
  public final RecyclerView listaApps;

  @NonNull
  public final TextView txtSinApps;

  private ActivityAppsInstaladasBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar barraCargandoApps, @NonNull ImageView btnBuscarApp,
      @NonNull ImageView btnVolver, @NonNull EditText campoBuscarApp,
      @NonNull RecyclerView listaApps, @NonNull TextView txtSinApps) {
    this.rootView = rootView;
    this.barraCargandoApps = barraCargandoApps;
    this.btnBuscarApp = btnBuscarApp;
    this.btnVolver = btnVolver;
    this.campoBuscarApp = campoBuscarApp;
    this.listaApps = listaApps;
    this.txtSinApps = txtSinApps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppsInstaladasBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's own layout_ attributes produce no layout params
    // until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppsInstaladasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching happens on the next line, only when
    // asked. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_apps_instaladas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppsInstaladasBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If barraCargandoApps is found but btnBuscarApp is not, id is R.id.btnBuscarApp when the
    // break happens. The error then names btnBuscarApp, even if later views are also missing.
    missingId: {
      id = R.id.barraCargandoApps;
      ProgressBar barraCargandoApps = ViewBindings.findChildViewById(rootView, id);
      if (barraCargandoApps == null) {
        break missingId;
      }

      id = R.id.btnBuscarApp;
      ImageView btnBuscarApp = ViewBindings.findChildViewById(rootView, id);
      if (btnBuscarApp == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      ImageView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.campoBuscarApp;
      EditText campoBuscarApp = ViewBindings.findChildViewById(rootView, id);
      if (campoBuscarApp == null) {
        break missingId;
      }

      id = R.id.listaApps;
      RecyclerView listaApps = ViewBindings.findChildViewById(rootView, id);
      if (listaApps == null) {
        break missingId;
      }

      id = R.id.txtSinApps;
      TextView txtSinApps = ViewBindings.findChildViewById(rootView, id);
      if (txtSinApps == null) {
        break missingId;
      }

      // Only reached after all six lookups succeed. The cast throws a ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityAppsInstaladasBinding((LinearLayout) rootView, barraCargandoApps,
          btnBuscarApp, btnVolver, campoBuscarApp, listaApps, txtSinApps);
    }
    // Example message: "Missing required view with ID: com.zenlarix.megasuite:id/listaApps".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
