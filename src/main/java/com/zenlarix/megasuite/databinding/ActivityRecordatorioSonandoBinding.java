/*
 * Binds R.layout.activity_recordatorio_sonando, a LinearLayout with three text views and two
 * TextView buttons. Either inflate overload inflates the layout and calls bind. bind looks up all
 * five children and returns a binding only when each exists. Otherwise it throws, naming the first
 * absent id.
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
 * Every field is set once by the private constructor, which only bind reaches after all five
 * lookups succeed.
 */
public final class ActivityRecordatorioSonandoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApagar;

  @NonNull
  public final TextView btnPosponer;

  @NonNull
  public final TextView txtDescripcionSonando;

  @NonNull
  public final TextView txtHoraSonando;

  @NonNull
  public final TextView txtTituloSonando;

  private ActivityRecordatorioSonandoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApagar, @NonNull TextView btnPosponer,
      @NonNull TextView txtDescripcionSonando, @NonNull TextView txtHoraSonando,
      @NonNull TextView txtTituloSonando) {
    this.rootView = rootView;
    this.btnApagar = btnApagar;
    this.btnPosponer = btnPosponer;
    this.txtDescripcionSonando = txtDescripcionSonando;
    this.txtHoraSonando = txtHoraSonando;
    this.txtTituloSonando = txtTituloSonando;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordatorioSonandoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordatorioSonandoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root rather than parent, which is what bind
    // needs. A null parent together with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.activity_recordatorio_sonando, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordatorioSonandoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Each check breaks to the error path with id left at the failed lookup. For example, if
    // btnPosponer is missing, id holds R.id.btnPosponer and the three text lookups are skipped.
    missingId: {
      id = R.id.btnApagar;
      TextView btnApagar = ViewBindings.findChildViewById(rootView, id);
      if (btnApagar == null) {
        break missingId;
      }

      id = R.id.btnPosponer;
      TextView btnPosponer = ViewBindings.findChildViewById(rootView, id);
      if (btnPosponer == null) {
        break missingId;
      }

      id = R.id.txtDescripcionSonando;
      TextView txtDescripcionSonando = ViewBindings.findChildViewById(rootView, id);
      if (txtDescripcionSonando == null) {
        break missingId;
      }

      id = R.id.txtHoraSonando;
      TextView txtHoraSonando = ViewBindings.findChildViewById(rootView, id);
      if (txtHoraSonando == null) {
        break missingId;
      }

      id = R.id.txtTituloSonando;
      TextView txtTituloSonando = ViewBindings.findChildViewById(rootView, id);
      if (txtTituloSonando == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityRecordatorioSonandoBinding((LinearLayout) rootView, btnApagar, btnPosponer,
          txtDescripcionSonando, txtHoraSonando, txtTituloSonando);
    }
    // The failing id is turned into a resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
