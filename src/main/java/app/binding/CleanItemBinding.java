/*
 * Binds the clean_item layout: inflate creates the tree under an optional parent, and bind
 * collects the description text, icon, optimize button and nested close toolbar by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import net.garriren.androidapp.R;

public final class CleanItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final Button button;

  @NonNull
  public final ToolbarCloseBinding toolbar;

  public CleanItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView text, @NonNull AppCompatImageView icon, @NonNull Button button,
      @NonNull ToolbarCloseBinding toolbar) {
    this.rootView = rootView;
    this.text = text;
    this.icon = icon;
    this.button = button;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CleanItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is used only for layout params here; when attachToParent is true it must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.clean_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CleanItemBinding bind(@NonNull View rootView) {
    // The text field is filled from the description id and button from optimize; the root cast
    // requires a FrameLayout and the toolbar view must be a ConstraintLayout.
    return new CleanItemBinding((FrameLayout) rootView,
        RequiredViews.find(rootView, R.id.description),
        RequiredViews.find(rootView, R.id.icon),
        RequiredViews.find(rootView, R.id.optimize),
        ToolbarCloseBinding.bind(RequiredViews.find(rootView, R.id.toolbar)));
  }
}
