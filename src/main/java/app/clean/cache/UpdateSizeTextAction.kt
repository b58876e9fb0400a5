/*
 * Turns a running size value into the remaining-size label. totalSize minus currentSize is
 * formatted and written to the fragment's text view on the UI thread.
 */
package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment
import common.extensions.formatSize

class UpdateSizeTextAction(
    private val totalSize: Float,
    private val fragment: CleanCacheFragment
) : (Float) -> Unit {
    override fun invoke(currentSize: Float) {
        val remainingSize = totalSize - currentSize
        // Example: with a total of 500 and a current of 500, 0 remains, so the label keeps its
        // last positive value.
        if (remainingSize > 0F) {
            fragment.activity?.runOnUiThread {
                updateSizeText(fragment, remainingSize)
            }
        }
    }

    private fun updateSizeText(
        fragment: CleanCacheFragment,
        remainingSize: Float
    ) {
        fragment.binding.junkSizeTextView.text = formatSize(remainingSize.toLong(), true)
    }
}
