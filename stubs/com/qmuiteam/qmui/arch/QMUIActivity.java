/*
 * Stand-in for QMUI's arch module activity base (com.qmuiteam.qmui.arch.QMUIActivity),
 * which com.qmuiteam:arch would supply; BaseActivity needs only an AppCompatActivity under this name.
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public abstract class QMUIActivity extends AppCompatActivity {
}
