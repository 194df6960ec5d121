/*
 * Binds activity_reproductor_video's three required children under a LinearLayout root. inflate
 * builds the tree and calls bind, which looks up each id in turn, throws a NullPointerException
 * naming the first missing one, and otherwise builds the binding through the private constructor.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Binding for activity_reproductor_video: a LinearLayout root with btnVolver, txtNombreVideo and
 * the VideoView videoReproductor.
 */
public final class ActivityReproductorVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnVolver;

  @NonNull
  public final TextView txtNombreVideo;

  /**
   * Typed as the platform VideoView; bind rejects any other view with this id through the cast on
   * assignment.
   */
  @NonNull
  public final VideoView videoReproductor;

  private ActivityReproductorVideoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnVolver, @NonNull TextView txtNombreVideo,
      @NonNull VideoView videoReproductor) {
    this.rootView = rootView;
    this.btnVolver = btnVolver;
    this.txtNombreVideo = txtNombreVideo;
    this.videoReproductor = videoReproductor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReproductorVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReproductorVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here, and addView is called separately, so inflate returns the layout's own
    // root. With true, LayoutInflater would return parent instead, and bind would then cast parent
    // to LinearLayout.
    View root = inflater.inflate(R.layout.activity_reproductor_video, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReproductorVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The break skips the constructor call, leaving id at the failed lookup for the message below.
    missingId: {
      id = R.id.btnVolver;
      TextView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.txtNombreVideo;
      TextView txtNombreVideo = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreVideo == null) {
        break missingId;
      }

      id = R.id.videoReproductor;
      VideoView videoReproductor = ViewBindings.findChildViewById(rootView, id);
      if (videoReproductor == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes after all three lookups succeed.
      return new ActivityReproductorVideoBinding((LinearLayout) rootView, btnVolver,
          txtNombreVideo, videoReproductor);
    }
    // If txtNombreVideo is missing, the message names it and videoReproductor is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
