/*
 * The companion's factory is the only way to build the private action class, which reports the
 * navigation action id and builds a new Bundle holding the BoostType on each getArguments call;
 * the private constructor keeps the outer class from being created.
 */
package com.belmetra.garriren.view.fragments.security

import android.os.Bundle
import androidx.navigation.NavDirections
import app.ui.screen.BoostType
import net.garriren.androidapp.R

/**
 * Safe-Args directions of the security screen, written by hand: the action to the subscription
 * screen carries the tool's BoostType under "boostType".
 */
class SecurityCheckFragmentDirections private constructor() {
    private data class ActionSecurityCheck2ToSecurityCheckSubscriptionFragment(
        val boostType: BoostType
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_securityCheck2_to_securityCheckSubscriptionFragment

        override fun getArguments(): Bundle = Bundle().apply { putSerializable("boostType", boostType) }
    }

    companion object {
        fun actionSecurityCheck2ToSecurityCheckSubscriptionFragment(boostType: BoostType): NavDirections =
            ActionSecurityCheck2ToSecurityCheckSubscriptionFragment(boostType)
    }
}
