/*
 * Gives typed access to the preloading layout, whose root is a FrameLayout. inflate never attaches
 * during inflation, adds the root to parent only when asked, and hands it to bind. bind finds the
 * toolbar, content block and progress bar by id through RequiredViews.find, and getRoot returns
 * the stored root.
 */
package com.belmetra.garriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredViews;
import com.belmetra.garriren.view.customViews.toolbar.CleanerToolbar;

import net.garriren.androidapp.R;

/**
 * fragment_preloading.xml: the toolbar over a content block that shows once loading is ready.
 */
public final class FragmentPreloadingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CleanerToolbar toolbarMain;

  @NonNull
  public final LinearLayout preloadingRoot;

  @NonNull
  public final ProgressBar progressBar;

  public FragmentPreloadingBinding(@NonNull FrameLayout rootView,
      @NonNull CleanerToolbar toolbarMain, @NonNull LinearLayout preloadingRoot,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbarMain = toolbarMain;
    this.preloadingRoot = preloadingRoot;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind casts to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_preloading, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, despite the Nullable parameter.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreloadingBinding bind(@NonNull View rootView) {
    // Ids are looked up in constructor order; a root of another type makes the cast throw
    // ClassCastException.
    return new FragmentPreloadingBinding((FrameLayout) rootView,
        RequiredViews.find(rootView, R.id.toolbarMain),
        RequiredViews.find(rootView, R.id.preloadingRoot),
        RequiredViews.find(rootView, R.id.progressBar));
  }
}
