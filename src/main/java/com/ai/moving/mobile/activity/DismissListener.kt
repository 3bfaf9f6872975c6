/*
 * Provides one shared dialog action listener whose click just closes the dialog it belongs to,
 * whatever the action index.
 */
package com.ai.moving.mobile.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissListener:QMUIDialogAction.ActionListener{
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }

}
