/*
 * Stand-in for QMUI's arch module activity base (com.qmuiteam.qmui.arch.QMUIActivity, written arch.b),
 * which com.qmuiteam:arch would supply; BaseActivity needs only an AppCompatActivity under this name.
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public abstract class b extends AppCompatActivity {
}
