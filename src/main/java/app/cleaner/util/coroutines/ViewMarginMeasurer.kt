/*
 * Adds a view's height plus its top and bottom margins to a shared IntRef, so repeated calls total
 * a column of views.
 */
package app.cleaner.util.coroutines

import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref

class ViewMarginMeasurer(private val marginHolder: Ref.IntRef) : (View) -> Unit {
    override fun invoke(view: View) {
        marginHolder.element += view.height + view.layoutParams.run {
            if (this is ViewGroup.MarginLayoutParams) topMargin + bottomMargin
            else 0
        }
    }
}
