/*
 * Wraps toast creation. A length above 2000 ms gives a long toast, so 3000 is long and 2000 is
 * short.
 */
package utils

import android.content.Context
import android.widget.Toast

object MessageUtils {
    /** A toast of the given length in milliseconds; every message type looks alike here. */
    fun makeToast(durationMs: Int, type: Int, context: Context, message: String): Toast =
        Toast.makeText(context, message, if (durationMs > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
}
