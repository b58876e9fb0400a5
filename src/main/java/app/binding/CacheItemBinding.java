/*
 * Binds the cache_item layout: inflate creates the view tree, and bind looks up each required
 * child by id and wraps the nested toolbar in its own ToolbarCloseBinding. The field names differ
 * from the ids: title comes from time, subtitle from level and button from optimize.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import net.garriren.androidapp.R;

public final class CacheItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final Button button;

  @NonNull
  public final ToolbarCloseBinding toolbar;

  public CacheItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView title, @NonNull TextView subtitle,
      @NonNull AppCompatImageView icon, @NonNull Button button,
      @NonNull ToolbarCloseBinding toolbar) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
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
  public static CacheItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but attach false lets the parent supply layout params without adding
    // the view; attaching is then done by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cache_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CacheItemBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout or the cast fails, and the view with the toolbar id must be a
    // ConstraintLayout, since ToolbarCloseBinding.bind casts it.
    return new CacheItemBinding((FrameLayout) rootView,
        RequiredViews.find(rootView, R.id.time),
        RequiredViews.find(rootView, R.id.level),
        RequiredViews.find(rootView, R.id.icon),
        RequiredViews.find(rootView, R.id.optimize),
        ToolbarCloseBinding.bind(RequiredViews.find(rootView, R.id.toolbar)));
  }
}
