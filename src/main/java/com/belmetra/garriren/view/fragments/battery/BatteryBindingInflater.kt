/*
 * Supplies this screen's view binding as a singleton function object for the base fragment,
 * forwarding inflater, parent and attach flag unchanged to the generated inflate method.
 */
package com.belmetra.garriren.view.fragments.battery

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentBatteryCheckBinding

object BatteryBindingInflater : (
    LayoutInflater,
    ViewGroup?,
    Boolean
) -> FragmentBatteryCheckBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentBatteryCheckBinding {
        return FragmentBatteryCheckBinding.inflate(inflater, parent, attachToParent)
    }
}
