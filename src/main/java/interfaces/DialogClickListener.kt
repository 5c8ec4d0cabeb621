/*
 * Callbacks for a dialog's confirm and cancel buttons.
 */
package interfaces

interface DialogClickListener {
    fun onConfirm()
    fun onCancel()
}
