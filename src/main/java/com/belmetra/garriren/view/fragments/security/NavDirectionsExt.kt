package com.belmetra.garriren.view.fragments.security

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/** Follows these directions from the fragment's NavController. */
fun NavDirections.navigateFrom(fragment: Fragment) = fragment.findNavController().navigate(this)
