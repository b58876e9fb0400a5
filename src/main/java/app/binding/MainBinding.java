/*
 * Holds typed references to the background view, permission text and ad container of the activity
 * layout. There is only a one-argument inflate that passes no parent, so the root is created
 * unattached and the caller places it itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.garriren.androidapp.R;

/**
 * main.xml: the nav host sits in the layout itself (a fragment tag), so only the views around it
 * are fields.
 */
public final class MainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View mainBackground;

  @NonNull
  public final TextView permissionAttention;

  /**
   * A FrameLayout, so an ad view can be added into it as a child.
   */
  @NonNull
  public final FrameLayout adContainerView;

  public MainBinding(@NonNull LinearLayout rootView, @NonNull View mainBackground,
      @NonNull TextView permissionAttention, @NonNull FrameLayout adContainerView) {
    this.rootView = rootView;
    this.mainBackground = mainBackground;
    this.permissionAttention = permissionAttention;
    this.adContainerView = adContainerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_width and layout_height attributes are not turned
    // into layout params.
    return bind(inflater.inflate(R.layout.main, null, false));
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    return new MainBinding((LinearLayout) rootView,
        RequiredViews.find(rootView, R.id.mainBackground),
        RequiredViews.find(rootView, R.id.permissionAttention),
        RequiredViews.find(rootView, R.id.adContainerView));
  }
}
