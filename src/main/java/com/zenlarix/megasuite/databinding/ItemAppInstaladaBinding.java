/*
 * Holds direct references to the icon and name views of one installed-app row, so callers avoid
 * repeated id lookups. inflate builds the row from item_app_instalada and passes its root to bind.
 * bind resolves each child by id and throws if one is absent. getRoot returns the LinearLayout
 * that holds them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Binding for item_app_instalada, one installed app with its icon and name.
 */
public final class ItemAppInstaladaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIconoApp;

  @NonNull
  public final TextView txtNombreApp;

  private ItemAppInstaladaBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIconoApp,
      @NonNull TextView txtNombreApp) {
    this.rootView = rootView;
    this.imgIconoApp = imgIconoApp;
    this.txtNombreApp = txtNombreApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppInstaladaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's sizing attributes are not turned into LayoutParams, so
    // whoever adds the view later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppInstaladaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.item_app_instalada, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppInstaladaBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgIconoApp;
      ImageView imgIconoApp = ViewBindings.findChildViewById(rootView, id);
      if (imgIconoApp == null) {
        break missingId;
      }

      id = R.id.txtNombreApp;
      TextView txtNombreApp = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreApp == null) {
        break missingId;
      }

      // The cast expects rootView to be this layout's LinearLayout root; another view type throws
      // ClassCastException.
      return new ItemAppInstaladaBinding((LinearLayout) rootView, imgIconoApp, txtNombreApp);
    }
    // Reached only by a break, so id still names the failed lookup, for example
    // com.zenlarix.megasuite:id/txtNombreApp when the name view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
