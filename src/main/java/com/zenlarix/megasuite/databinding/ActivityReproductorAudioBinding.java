/*
 * Binds R.layout.activity_reproductor_audio, a LinearLayout holding a SeekBar, two TextViews and
 * two buttons. Either inflate overload inflates the layout and passes its root to bind. bind
 * requires all five child views and only then builds the binding. Otherwise it throws with the
 * first missing resource name.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Only bind calls the private constructor, and it does so after every lookup succeeded, so all
 * five view fields are non-null.
 */
public final class ActivityReproductorAudioBinding implements ViewBinding {
  /**
   * Exposed via getRoot with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnReproducirPausar;

  @NonNull
  public final ImageView btnVolver;

  @NonNull
  public final SeekBar seekAudio;

  @NonNull
  public final TextView txtNombreAudio;

  @NonNull
  public final TextView txtTiempoActual;

  private ActivityReproductorAudioBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnReproducirPausar, @NonNull ImageView btnVolver,
      @NonNull SeekBar seekAudio, @NonNull TextView txtNombreAudio,
      @NonNull TextView txtTiempoActual) {
    this.rootView = rootView;
    this.btnReproducirPausar = btnReproducirPausar;
    this.btnVolver = btnVolver;
    this.seekAudio = seekAudio;
    this.txtNombreAudio = txtNombreAudio;
    this.txtTiempoActual = txtTiempoActual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReproductorAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReproductorAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root for bind. Attaching is done below only
    // when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_reproductor_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReproductorAudioBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups stop at the first null, which breaks out with id on that view. If seekAudio is
    // missing, for example, id is R.id.seekAudio and the two text views are never checked.
    missingId: {
      id = R.id.btnReproducirPausar;
      TextView btnReproducirPausar = ViewBindings.findChildViewById(rootView, id);
      if (btnReproducirPausar == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      ImageView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.seekAudio;
      // The SeekBar type is inferred for the generic lookup, so a view of another class under this
      // id throws ClassCastException instead of being reported as missing.
      SeekBar seekAudio = ViewBindings.findChildViewById(rootView, id);
      if (seekAudio == null) {
        break missingId;
      }

      id = R.id.txtNombreAudio;
      TextView txtNombreAudio = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreAudio == null) {
        break missingId;
      }

      id = R.id.txtTiempoActual;
      TextView txtTiempoActual = ViewBindings.findChildViewById(rootView, id);
      if (txtTiempoActual == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout.
      return new ActivityReproductorAudioBinding((LinearLayout) rootView, btnReproducirPausar,
          btnVolver, seekAudio, txtNombreAudio, txtTiempoActual);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
