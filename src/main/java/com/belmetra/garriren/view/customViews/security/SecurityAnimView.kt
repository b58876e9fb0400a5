package com.belmetra.garriren.view.customViews.security

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import net.garriren.androidapp.R
import app.binding.AnimationItemBinding

class SecurityAnimView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var progress = 0
    val binding: AnimationItemBinding

    init {
        // Inflated with attachToRoot false and then added, so `view` is the layout root itself.
        // The later cast needs that root to be a FrameLayout, or construction throws
        // ClassCastException.
        val view = LayoutInflater.from(context).inflate(R.layout.view_security_anim, this, false)
        addView(view)
        val antivirusIcon = view.findViewById<AppCompatImageView>(R.id.antivirusIcon)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.antivirusIcon)
            )
        val issuesFoundFrame = view.findViewById<LinearLayout>(R.id.issuesFoundFrame)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.issuesFoundFrame)
            )
        val issuesFoundTextView = view.findViewById<AppCompatTextView>(R.id.issuesFoundTextView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.issuesFoundTextView)
            )
        val securityLottieView = view.findViewById<LottieAnimationView>(R.id.securityLottieView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.securityLottieView)
            )
        val securityTextView = view.findViewById<AppCompatTextView>(R.id.securityTextView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.securityTextView)
            )
        binding = AnimationItemBinding(
            view as FrameLayout,
            antivirusIcon,
            issuesFoundFrame,
            issuesFoundTextView,
            securityLottieView,
            securityTextView
        )
    }

    fun startAnimation(duration: Long, progressUpdater: (Int) -> Unit, finishCallback: () -> Unit) {
        binding.icon.visibility = View.VISIBLE
        binding.subtitle.visibility = View.VISIBLE
        // The end state is subtitle visible, with the issues frame and icon gone.
        binding.linear.visibility = View.GONE
        binding.icon.visibility = View.GONE
        binding.animation.setSpeed(1f)
        // Restarts from frame 0 and plays only frames 0..180 of the composition.
        binding.animation.setFrame(0)
        binding.animation.setMinAndMaxFrame(0, 180)

        // The listener stays registered until progress reaches 100 or the next start. At 100
        // updateProgress removes every update listener on the animation.
        binding.animation.removeAllUpdateListeners()
        binding.animation.addAnimatorUpdateListener {
            updateProgress(progressUpdater, finishCallback, binding, it)
        }


        // Scales the composition's own duration to the requested one. For example, a 3500 ms
        // composition and duration 2500 give 3500 * 0.71428573 / 2500 ≈ 1.0. duration must be
        // positive, because 0 yields an infinite or NaN speed. A new view's composition loads
        // later, so the speed is set once it is there.
        binding.animation.addLottieOnCompositionLoadedListener {
            binding.animation.setSpeed(binding.animation.duration * 0.71428573f / duration)
        }
        binding.animation.playAnimation()
    }

    /**
     * Plays the rest of the composition, from frame 180 to its end, at normal speed, then calls
     * onEnd once.
     */
    fun playDoneAnimation(onEnd: () -> Unit) {
        binding.animation.setSpeed(1f)
        binding.animation.setMinFrame(180)
        binding.animation.setMaxProgress(1f)
        binding.animation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.animation.removeAnimatorListener(this)
                onEnd()
            }
        })
        binding.animation.playAnimation()
    }

    private fun finishAnimationIfDone(
        callback: () -> Unit,
        animator: ValueAnimator?
    ) {
        val progress = ((animator?.animatedFraction ?: 0f) * 100).toInt()
        if (progress >= 100) {
            callback()
            binding.animation.removeAllUpdateListeners()
        }
    }


    private fun updateProgress(
        progressUpdater: (Int) -> Unit,
        finishCallback: () -> Unit,
        binding: AnimationItemBinding,
        animator: ValueAnimator?
    ) {
        // Truncates, so 0.999 gives 99, and 100 is reached only at fraction 1.0. A null animator
        // counts as 0.
        val progress = ((animator?.animatedFraction ?: 0f) * 100).toInt()
        progressUpdater(progress)
        binding.subtitle.text = "$progress%"
        if (progress >= 100) {
            // The listeners are removed before the callback runs, so a next step that the
            // callback starts at once gets no further progress updates from this one.
            binding.animation.removeAllUpdateListeners()
            finishCallback()
        }
    }
}
