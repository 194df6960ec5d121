/*
 * Binds activity_terminos: a LinearLayout root, btnVolver, the ScrollView scrollTerminos and the
 * TextView txtTerminos. inflate creates the tree and calls bind, which looks up each child in
 * order and throws on the first one that is missing; otherwise it passes the views to the private
 * constructor, and the fields then stay fixed.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Binding for activity_terminos: a LinearLayout root with btnVolver and the terms text txtTerminos
 * inside the ScrollView scrollTerminos.
 */
public final class ActivityTerminosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnVolver;

  /**
   * A platform ScrollView; a NestedScrollView or other type with this id fails bind's cast.
   */
  @NonNull
  public final ScrollView scrollTerminos;

  @NonNull
  public final TextView txtTerminos;

  private ActivityTerminosBinding(@NonNull LinearLayout rootView, @NonNull TextView btnVolver,
      @NonNull ScrollView scrollTerminos, @NonNull TextView txtTerminos) {
    this.rootView = rootView;
    this.btnVolver = btnVolver;
    this.scrollTerminos = scrollTerminos;
    this.txtTerminos = txtTerminos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTerminosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTerminosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value as the layout root. Attaching through
    // LayoutInflater instead would return parent, which bind would then try to cast.
    View root = inflater.inflate(R.layout.activity_terminos, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTerminosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // findChildViewById searches only the descendants of rootView, so each of these ids must be
      // on a child, not on the root.
      id = R.id.btnVolver;
      TextView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.scrollTerminos;
      ScrollView scrollTerminos = ViewBindings.findChildViewById(rootView, id);
      if (scrollTerminos == null) {
        break missingId;
      }

      id = R.id.txtTerminos;
      TextView txtTerminos = ViewBindings.findChildViewById(rootView, id);
      if (txtTerminos == null) {
        break missingId;
      }

      // Reached only with all three views found. The root is cast to LinearLayout here.
      return new ActivityTerminosBinding((LinearLayout) rootView, btnVolver, scrollTerminos,
          txtTerminos);
    }
    // Names the first id that failed in the order btnVolver, scrollTerminos, txtTerminos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
