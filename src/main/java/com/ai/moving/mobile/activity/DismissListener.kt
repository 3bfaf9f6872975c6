package com.ai.moving.mobile.activity

import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.c_2

/**
 * Shared stateless action that just closes the dialog; the button index is ignored.
 */
internal object DismissListener:c_2.b{
    override fun a(dialog: b, index: Int) {
        dialog.dismiss()
    }

}
