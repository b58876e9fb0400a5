/*
 * Gives typed access to the subscription offer layout. inflate loads the layout without attaching
 * it, adds it to the parent itself when asked, and passes the inflated root to bind. bind looks up
 * the four children by id through RequiredViews and keeps them, with the root, in final fields,
 * and getRoot hands that root back as the fragment's view.
 */
package com.belmetra.garriren.databinding;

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

import app.binding.RequiredViews;

import net.garriren.androidapp.R;

/**
 * fragment_subscription.xml: offer texts, the subscribe button and a close view.
 */
public final class FragmentSubscriptionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView subscriptionTopText;

  @NonNull
  public final TextView subscriptionBottomText;

  @NonNull
  public final Button startSubscription;

  @NonNull
  public final ImageView closeButton;

  public FragmentSubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView subscriptionTopText, @NonNull TextView subscriptionBottomText,
      @NonNull Button startSubscription, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.subscriptionTopText = subscriptionTopText;
    this.subscriptionBottomText = subscriptionBottomText;
    this.startSubscription = startSubscription;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the inflated root rather than the parent, so bind
    // gets the FrameLayout itself; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    // The cast needs the layout's root to be a FrameLayout; any other view type throws
    // ClassCastException here.
    return new FragmentSubscriptionBinding((FrameLayout) rootView,
        RequiredViews.find(rootView, R.id.subscriptionTopText),
        RequiredViews.find(rootView, R.id.subscriptionBottomText),
        RequiredViews.find(rootView, R.id.startSubscription),
        RequiredViews.find(rootView, R.id.closeButton));
  }
}
