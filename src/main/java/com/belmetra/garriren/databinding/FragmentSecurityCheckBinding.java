/*
 * Gives typed access to the security check layout: a toolbar and animation view, three stage
 * frames with their headers and buttons, three section views and the banner container. inflate
 * never attaches during inflation, adds the root to parent only when asked, and passes it to bind.
 * bind casts the root to LinearLayout and finds all fourteen children by id through
 * RequiredViews.find. The constructor only stores them, and getRoot returns the stored root.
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
import com.belmetra.garriren.view.customViews.security.SecurityAnimView;
import com.belmetra.garriren.view.customViews.security.SecuritySectionView;
import com.belmetra.garriren.view.customViews.toolbar.CleanerToolbar;

import net.garriren.androidapp.R;

/**
 * fragment_security_check.xml: shield, bug and lock are the safe, warning and risk sections.
 */
public final class FragmentSecurityCheckBinding implements ViewBinding {
  /**
   * Comes from the cast in bind, so it is the very view that inflate produced.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CleanerToolbar toolbarSecurityCheck;

  @NonNull
  public final SecurityAnimView securityCheckAnimView;

  /**
   * securityScanIdleFrame, securityScanningStateFrame and securityDoneStateFrame are all
   * LinearLayouts, one per stage named by their ids.
   */
  @NonNull
  public final LinearLayout securityScanIdleFrame;

  @NonNull
  public final TextView securityCheckBottomHeader;

  @NonNull
  public final Button securityIdleStateButton;

  @NonNull
  public final LinearLayout securityScanningStateFrame;

  @NonNull
  public final TextView securityScanningStateHeader;

  /**
   * shield, bug and lock share the SecuritySectionView type, so code can treat the three sections
   * alike.
   */
  @NonNull
  public final SecuritySectionView shield;

  @NonNull
  public final SecuritySectionView bug;

  @NonNull
  public final SecuritySectionView lock;

  @NonNull
  public final Button securityFoundStateButton;

  @NonNull
  public final LinearLayout securityDoneStateFrame;

  @NonNull
  public final Button securityDoneStateButton;

  @NonNull
  public final FrameLayout bannerView;

  public FragmentSecurityCheckBinding(@NonNull LinearLayout rootView,
      @NonNull CleanerToolbar toolbarSecurityCheck, @NonNull SecurityAnimView securityCheckAnimView,
      @NonNull LinearLayout securityScanIdleFrame, @NonNull TextView securityCheckBottomHeader,
      @NonNull Button securityIdleStateButton, @NonNull LinearLayout securityScanningStateFrame,
      @NonNull TextView securityScanningStateHeader, @NonNull SecuritySectionView shield,
      @NonNull SecuritySectionView bug, @NonNull SecuritySectionView lock,
      @NonNull Button securityFoundStateButton, @NonNull LinearLayout securityDoneStateFrame,
      @NonNull Button securityDoneStateButton, @NonNull FrameLayout bannerView) {
    // Fields are final and assigned once, tying the binding to one inflated tree for its whole
    // life.
    this.rootView = rootView;
    this.toolbarSecurityCheck = toolbarSecurityCheck;
    this.securityCheckAnimView = securityCheckAnimView;
    this.securityScanIdleFrame = securityScanIdleFrame;
    this.securityCheckBottomHeader = securityCheckBottomHeader;
    this.securityIdleStateButton = securityIdleStateButton;
    this.securityScanningStateFrame = securityScanningStateFrame;
    this.securityScanningStateHeader = securityScanningStateHeader;
    this.shield = shield;
    this.bug = bug;
    this.lock = lock;
    this.securityFoundStateButton = securityFoundStateButton;
    this.securityDoneStateFrame = securityDoneStateFrame;
    this.securityDoneStateButton = securityDoneStateButton;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecurityCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, the view bind needs to cast.
    View root = inflater.inflate(R.layout.fragment_security_check, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, even though the parameter is Nullable.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecurityCheckBinding bind(@NonNull View rootView) {
    // The fourteen finds fill the constructor parameters in order, so a new view needs a field, a
    // parameter and a find at the same position. A root that is not a LinearLayout makes the cast
    // throw ClassCastException.
    return new FragmentSecurityCheckBinding((LinearLayout) rootView,
        RequiredViews.find(rootView, R.id.toolbarSecurityCheck),
        RequiredViews.find(rootView, R.id.securityCheckAnimView),
        RequiredViews.find(rootView, R.id.securityScanIdleFrame),
        RequiredViews.find(rootView, R.id.securityCheckBottomHeader),
        RequiredViews.find(rootView, R.id.securityIdleStateButton),
        RequiredViews.find(rootView, R.id.securityScanningStateFrame),
        RequiredViews.find(rootView, R.id.securityScanningStateHeader),
        RequiredViews.find(rootView, R.id.shield),
        RequiredViews.find(rootView, R.id.bug),
        RequiredViews.find(rootView, R.id.lock),
        RequiredViews.find(rootView, R.id.securityFoundStateButton),
        RequiredViews.find(rootView, R.id.securityDoneStateFrame),
        RequiredViews.find(rootView, R.id.securityDoneStateButton),
        RequiredViews.find(rootView, R.id.bannerView));
  }
}
