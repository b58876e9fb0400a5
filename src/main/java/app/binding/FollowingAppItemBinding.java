/*
 * Holds typed references to a layout with a LinearLayout root, an icon image and a name text.
 * inflate creates the root without attaching it and adds it to the parent only on request. bind
 * then looks up each child through RequiredViews, so a missing id fails at bind time rather than
 * at first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.garriren.androidapp.R;

/**
 * following_app_item.xml: one app row, icon then name.
 */
public final class FollowingAppItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView appName;

  public FollowingAppItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView appName) {
    this.rootView = rootView;
    this.icon = icon;
    this.appName = appName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowingAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the call return the layout root rather than the parent, which bind
    // needs for its cast.
    View root = inflater.inflate(R.layout.following_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowingAppItemBinding bind(@NonNull View rootView) {
    // A layout whose root is not a LinearLayout throws ClassCastException here.
    return new FollowingAppItemBinding((LinearLayout) rootView,
        RequiredViews.find(rootView, R.id.icon),
        RequiredViews.find(rootView, R.id.appName));
  }
}
