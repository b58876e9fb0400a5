/*
 * Binds a ConstraintLayout toolbar that holds a close image; bind checks for the close view itself
 * and reports a missing one by its resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.garriren.androidapp.R;

public final class ToolbarCloseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * root is the same object as rootView; bind passes the one cast view for both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView close;

  /**
   * The parameter order is rootView, close, root, unlike the field order.
   */
  public ToolbarCloseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.root = root;
    this.close = close;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCloseBinding bind(@NonNull View rootView) {
    AppCompatImageView close = (AppCompatImageView) rootView.findViewById(R.id.close);
    if (close == null) {
      // getResourceName turns the numeric id into its full resource name so the exception says
      // which view was absent.
      String missingId = rootView.getResources().getResourceName(R.id.close);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ConstraintLayout root = (ConstraintLayout) rootView;
    return new ToolbarCloseBinding(root, close, root);
  }
}
