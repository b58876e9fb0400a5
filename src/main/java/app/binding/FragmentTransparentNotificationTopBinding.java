/*
 * Holds typed references to a layout with a FrameLayout root: an icon, a description text, an
 * action button and a close image. inflate creates the root without attaching it and adds it to
 * the parent only on request. bind then resolves each child through RequiredViews and fails on the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.garriren.androidapp.R;

/**
 * fragment_transparent_notification_top.xml: a card at the top of the screen with its own close view.
 */
public final class FragmentTransparentNotificationTopBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button optimize;

  /**
   * An ImageView, not a Button, and the binding adds no click handling, so any tap behaviour must
   * be set by the caller.
   */
  @NonNull
  public final ImageView close;

  public FragmentTransparentNotificationTopBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icon, @NonNull TextView description, @NonNull Button optimize,
      @NonNull ImageView close) {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.optimize = optimize;
    this.close = close;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransparentNotificationTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_transparent_notification_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransparentNotificationTopBinding bind(@NonNull View rootView) {
    // Unlike the LinearLayout-rooted bindings, this one needs a FrameLayout root; a layout whose
    // root type changes fails this cast.
    return new FragmentTransparentNotificationTopBinding((FrameLayout) rootView,
        RequiredViews.find(rootView, R.id.icon),
        RequiredViews.find(rootView, R.id.description),
        RequiredViews.find(rootView, R.id.optimize),
        RequiredViews.find(rootView, R.id.close));
  }
}
