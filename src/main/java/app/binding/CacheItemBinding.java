package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * title must be an AppCompatTextView, while subtitle accepts any TextView, so only the title slot
 * is narrowed by type.
 */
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

  public CacheItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView title, @NonNull TextView subtitle,
      @NonNull AppCompatImageView icon, @NonNull Button button) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.icon = icon;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
