package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment
import common.extensions.formatSize

class UpdateSizeTextAction(
    private val totalSize: Float,
    private val fragment: CleanCacheFragment
) : (Float) -> Unit {
    override fun invoke(currentSize: Float) {
        // Shows what is left: total 500 MB with 200 MB reached reads 300 MB.
        val sizeText = totalSize - currentSize
        // Zero or negative remainders keep the previous text.
        if (sizeText > 0F) {
            fragment.activity?.runOnUiThread {
                updateSizeText(fragment, sizeText)
            }
        }
    }

    private fun updateSizeText(
        fragment: CleanCacheFragment,
        sizeText: Float
    ) {
        fragment.binding.junkSizeTextView.text = formatSize(sizeText.toLong(), true)
    }
}
