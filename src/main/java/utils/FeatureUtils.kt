/*
 * A fixed feature switch that never depends on settings or state.
 */
package utils

object FeatureUtils {
    /** This build offers movie downloads. */
    fun isDownloadEnabled(): Boolean = true
}
