package com.belmetra.garriren.view.fragments.battery

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentBatteryCheckBinding

/**
 * Serves as the base fragment's inflate function and forwards all three arguments unchanged to the
 * generated binding.
 */
object BatteryBindingInflater : (
    LayoutInflater,
    ViewGroup?,
    Boolean
) -> FragmentBatteryCheckBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentBatteryCheckBinding {
        return FragmentBatteryCheckBinding.inflate(p1, p2, p3)
    }
}
