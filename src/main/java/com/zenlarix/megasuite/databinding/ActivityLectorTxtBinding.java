/*
 * Gives an activity typed access to the views of the activity_lector_txt layout through final
 * fields, in place of separate findViewById calls. Both inflate overloads build the view tree and
 * pass its root to bind. bind fetches every required child by id and throws on the first one that
 * is absent; otherwise it calls the private constructor. A caller that already holds an inflated
 * tree can call bind directly, and in every path the fields are set once and keep the same view
 * objects.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Binding for activity_lector_txt. scrollContenidoTxt is a plain android.widget.ScrollView, the
 * type ZoomTextoAyudante takes.
 */
public final class ActivityLectorTxtBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot. bind casts the incoming view to LinearLayout, so a
   * layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar barraCargandoTxt;

  @NonNull
  public final TextView btnVolver;

  @NonNull
  public final ScrollView scrollContenidoTxt;

  @NonNull
  public final TextView txtAvisoTruncado;

  @NonNull
  public final TextView txtContenidoTxt;

  @NonNull
  public final TextView txtNombreTxt;

  private ActivityLectorTxtBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar barraCargandoTxt, @NonNull TextView btnVolver,
      @NonNull ScrollView scrollContenidoTxt, @NonNull TextView txtAvisoTruncado,
      @NonNull TextView txtContenidoTxt, @NonNull TextView txtNombreTxt) {
    this.rootView = rootView;
    this.barraCargandoTxt = barraCargandoTxt;
    this.btnVolver = btnVolver;
    this.scrollContenidoTxt = scrollContenidoTxt;
    this.txtAvisoTruncado = txtAvisoTruncado;
    this.txtContenidoTxt = txtContenidoTxt;
    this.txtNombreTxt = txtNombreTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLectorTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLectorTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.activity_lector_txt, parent, false);
    // With attachToParent true a non-null parent is required; a null parent throws
    // NullPointerException from addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLectorTxtBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barraCargandoTxt;
      // findChildViewById looks only below rootView, never at rootView itself. The result is cast
      // to ProgressBar at this assignment, so a view with this id but of another type throws
      // ClassCastException instead of reaching the null check.
      ProgressBar barraCargandoTxt = ViewBindings.findChildViewById(rootView, id);
      if (barraCargandoTxt == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      TextView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.scrollContenidoTxt;
      ScrollView scrollContenidoTxt = ViewBindings.findChildViewById(rootView, id);
      if (scrollContenidoTxt == null) {
        break missingId;
      }

      id = R.id.txtAvisoTruncado;
      TextView txtAvisoTruncado = ViewBindings.findChildViewById(rootView, id);
      if (txtAvisoTruncado == null) {
        break missingId;
      }

      id = R.id.txtContenidoTxt;
      TextView txtContenidoTxt = ViewBindings.findChildViewById(rootView, id);
      if (txtContenidoTxt == null) {
        break missingId;
      }

      id = R.id.txtNombreTxt;
      TextView txtNombreTxt = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreTxt == null) {
        break missingId;
      }

      return new ActivityLectorTxtBinding((LinearLayout) rootView, barraCargandoTxt, btnVolver,
          scrollContenidoTxt, txtAvisoTruncado, txtContenidoTxt, txtNombreTxt);
    }
    // Reached only through a break, with id still holding the lookup that failed first in the
    // order above. If scrollContenidoTxt is absent, the message names it in getResourceName's
    // package:type/entry form, even when later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
