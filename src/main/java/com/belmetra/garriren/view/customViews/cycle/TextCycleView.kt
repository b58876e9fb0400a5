/*
 * Shows a list of names three at a time in a vertical layout: the previous, the current and the
 * next entry, one step per item. Names come in through setData, or through setDataFromFiles, which
 * cuts each path down to the folder after "data/". showData walks the list in order. It calls
 * callback before each step's texts change and the suspending progressCallback after them, so any
 * pause between steps comes from progressCallback. completeCallback runs once, after the last
 * item.
 */
package com.belmetra.garriren.view.customViews.cycle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.StatsItemBinding
import net.garriren.androidapp.R
import java.io.File

class TextCycleView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    /**
     * Inflating attaches the layout to this view. text1 holds the current name, text2 the next
     * name and text3 the previous name.
     */
    private val binding: StatsItemBinding = StatsItemBinding
        .bind(LayoutInflater.from(context)
            .inflate(R.layout.item_package_names_preview, this))

    var packageNames: List<String> = mutableListOf()

    fun setData(newData: List<String>) {
        // Keeps a copy, so later changes to the caller's list do not change what showData walks.
        packageNames = newData.toMutableList()
    }

    fun setDataFromFiles(newData: List<File>) {
        // A path such as /sdcard/Android/data/com.example.app/cache becomes "com.example.app".
        packageNames = newData.asSequence().map {
            it.path.formatPackageName()
        }.toList()
    }

    init {
        orientation = VERTICAL
    }

    fun setCurrentPackageName(name: String?) {
        binding.text1.text = name.formatPackageName()
    }

    fun setNextPackageName(name: String?) {
        binding.text2.text = name.formatPackageName()
    }

    fun setPreviousPackageName(name: String?) {
        binding.text3.text = name.formatPackageName()
    }

    // Takes the folder name that follows "data/" in a path, or an empty string
    private fun String?.formatPackageName(): String {
        // A string without "data/" keeps its start up to the first slash, so "a/b" gives "a".
        return this?.substringAfter("data/")
            ?.substringBefore("/") ?: ""
    }

    suspend fun showData(
        callback: ((index: Int) -> Unit)? = null,
        progressCallback: (suspend (index: Int) -> Unit)? = null,
        completeCallback: (() -> Unit)? = null,
    ) {
        // With an empty list the loop is skipped and only completeCallback runs.
        for ((index, packageName) in packageNames.withIndex()) {
            callback?.invoke(index)

            // Set previous package name if applicable
            if (index > 0) {
                val previousPackageName = packageNames[index - 1]

                // Set next package name if applicable
                if (index < packageNames.size - 1) {
                    val nextPackageName = packageNames[index + 1]
                    setPreviousPackageName(previousPackageName)
                    setCurrentPackageName(packageName)
                    setNextPackageName(nextPackageName)
                } else {
                    setPreviousPackageName(previousPackageName)
                    setCurrentPackageName(packageName)
                    setNextPackageName(null)
                }
            } else {
                // First item has no previous package name
                setPreviousPackageName(null)
                setCurrentPackageName(packageName)
                // With a single name there is no next entry, so both side texts are set to the
                // empty string.
                if (packageNames.size > 1) {
                    setNextPackageName(packageNames[index + 1])
                } else {
                    setNextPackageName(null)
                }
            }

            // Invoke progress callback for this item
            progressCallback?.invoke(index)
        }

        completeCallback?.invoke()
    }
}
