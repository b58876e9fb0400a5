/*
 * Gives typed access to the views of the CPU cleaner layout. inflate inflates without attaching,
 * adds the root to parent itself only when asked, and passes it to bind. bind casts the root to
 * LinearLayout and finds the toolbar, scan button, bottom texts, bottom button and banner
 * container by id through RequiredViews.find. The constructor only stores these, and getRoot
 * returns the stored root.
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
import com.belmetra.garriren.view.customViews.cpu.CpuScanButton;
import com.belmetra.garriren.view.customViews.toolbar.CleanerToolbar;

import net.garriren.androidapp.R;

/**
 * fragment_cpu_cleaner.xml: the scan button over the bottom header, description and button.
 */
public final class FragmentCpuCleanerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CleanerToolbar toolbarCpuCleaner;

  @NonNull
  public final CpuScanButton btnCleanCpu;

  @NonNull
  public final TextView cpuCleanerBottomHeader;

  @NonNull
  public final TextView cpuCleanerBottomDescription;

  @NonNull
  public final Button cpuCleanerBottomButton;

  @NonNull
  public final FrameLayout bannerView;

  public FragmentCpuCleanerBinding(@NonNull LinearLayout rootView,
      @NonNull CleanerToolbar toolbarCpuCleaner, @NonNull CpuScanButton btnCleanCpu,
      @NonNull TextView cpuCleanerBottomHeader, @NonNull TextView cpuCleanerBottomDescription,
      @NonNull Button cpuCleanerBottomButton, @NonNull FrameLayout bannerView) {
    // Fields are final and assigned once, so the binding always points at the tree it was built
    // from.
    this.rootView = rootView;
    this.toolbarCpuCleaner = toolbarCpuCleaner;
    this.btnCleanCpu = btnCleanCpu;
    this.cpuCleanerBottomHeader = cpuCleanerBottomHeader;
    this.cpuCleanerBottomDescription = cpuCleanerBottomDescription;
    this.cpuCleanerBottomButton = cpuCleanerBottomButton;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCpuCleanerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false yields the layout root itself, the view that bind casts.
    View root = inflater.inflate(R.layout.fragment_cpu_cleaner, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent despite the Nullable parameter.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCpuCleanerBinding bind(@NonNull View rootView) {
    // Each find result fills the constructor parameter at the same position; a root that is not a
    // LinearLayout makes the cast throw ClassCastException.
    return new FragmentCpuCleanerBinding((LinearLayout) rootView,
        RequiredViews.find(rootView, R.id.toolbarCpuCleaner),
        RequiredViews.find(rootView, R.id.btnCleanCpu),
        RequiredViews.find(rootView, R.id.cpuCleanerBottomHeader),
        RequiredViews.find(rootView, R.id.cpuCleanerBottomDescription),
        RequiredViews.find(rootView, R.id.cpuCleanerBottomButton),
        RequiredViews.find(rootView, R.id.bannerView));
  }
}
