/*
 * Gives typed access to the views of the clean-cache layout. inflate always inflates without
 * attaching, adds the root to parent itself only when attachToParent is true, and then calls bind.
 * bind casts the root to LinearLayout and looks each child up by id through RequiredViews.find,
 * and the constructor only stores what it gets. getRoot returns that stored LinearLayout, which is
 * what a fragment's onCreateView hands back.
 */
package com.belmetra.garriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredViews;
import com.belmetra.garriren.view.customViews.cycle.TextCycleView;
import com.belmetra.garriren.view.customViews.memory.CleanCacheButton;
import com.belmetra.garriren.view.customViews.toolbar.CleanerToolbar;
import com.belmetra.garriren.view.fragments.cleanCache.AnimatedExpandableListView;

import net.garriren.androidapp.R;

/**
 * fragment_clean_cache.xml: the round button, the result list and the bottom texts and button.
 */
public final class FragmentCleanCacheBinding implements ViewBinding {
  /**
   * Set from the cast in bind and returned by getRoot, so it is the same object as the inflated
   * view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CleanerToolbar toolbarCleanCache;

  /**
   * Declared as a plain View, so code using it gets only View methods unless it casts.
   */
  @NonNull
  public final View primaryAction;

  @NonNull
  public final CleanCacheButton btnCleanCache;

  @NonNull
  public final TextView junkSizeTextView;

  @NonNull
  public final AnimatedExpandableListView recyclerView;

  @NonNull
  public final TextView cleanCacheBottomHeader;

  @NonNull
  public final TextView cleanCacheBottomDescription;

  @NonNull
  public final TextCycleView cleanCacheBottomTextCycle;

  @NonNull
  public final Button cleanCacheBottomButton;

  @NonNull
  public final FrameLayout bannerView;

  public FragmentCleanCacheBinding(@NonNull LinearLayout rootView,
      @NonNull CleanerToolbar toolbarCleanCache, @NonNull View primaryAction,
      @NonNull CleanCacheButton btnCleanCache, @NonNull TextView junkSizeTextView,
      @NonNull AnimatedExpandableListView recyclerView, @NonNull TextView cleanCacheBottomHeader,
      @NonNull TextView cleanCacheBottomDescription,
      @NonNull TextCycleView cleanCacheBottomTextCycle, @NonNull Button cleanCacheBottomButton,
      @NonNull FrameLayout bannerView) {
    // All fields are final and set once here, so one binding stays tied to one inflated view tree.
    this.rootView = rootView;
    this.toolbarCleanCache = toolbarCleanCache;
    this.primaryAction = primaryAction;
    this.btnCleanCache = btnCleanCache;
    this.junkSizeTextView = junkSizeTextView;
    this.recyclerView = recyclerView;
    this.cleanCacheBottomHeader = cleanCacheBottomHeader;
    this.cleanCacheBottomDescription = cleanCacheBottomDescription;
    this.cleanCacheBottomTextCycle = cleanCacheBottomTextCycle;
    this.cleanCacheBottomButton = cleanCacheBottomButton;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCleanCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root rather than parent, which is the view bind needs
    // to cast.
    View root = inflater.inflate(R.layout.fragment_clean_cache, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, even though the parameter is marked
      // Nullable.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCleanCacheBinding bind(@NonNull View rootView) {
    // Arguments follow the constructor's parameter order; the cast throws ClassCastException when
    // the root view is not a LinearLayout.
    return new FragmentCleanCacheBinding((LinearLayout) rootView,
        RequiredViews.find(rootView, R.id.toolbarCleanCache),
        RequiredViews.find(rootView, R.id.primaryAction),
        RequiredViews.find(rootView, R.id.btnCleanCache),
        RequiredViews.find(rootView, R.id.junkSizeTextView),
        RequiredViews.find(rootView, R.id.recyclerView),
        RequiredViews.find(rootView, R.id.cleanCacheBottomHeader),
        RequiredViews.find(rootView, R.id.cleanCacheBottomDescription),
        RequiredViews.find(rootView, R.id.cleanCacheBottomTextCycle),
        RequiredViews.find(rootView, R.id.cleanCacheBottomButton),
        RequiredViews.find(rootView, R.id.bannerView));
  }
}
