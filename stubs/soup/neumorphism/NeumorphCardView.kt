// Stand-in for the soup.neumorphism library (not served): NeumorphCardView as a FrameLayout with a
// plain raised look - a light rounded background (unless the layout gives one) and an elevation
// shadow instead of the library's neumorphic shading.
package soup.neumorphism

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

class NeumorphCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Ignores the neumorph_ layout attributes the real view reads for its shape and shadows.
     */
    init {
        val density = resources.displayMetrics.density
        if (background == null) {
            background = GradientDrawable().apply {
                setColor(Color.rgb(236, 240, 243))
                cornerRadius = 12 * density
            }
        }
        elevation = 6 * density
    }
}
