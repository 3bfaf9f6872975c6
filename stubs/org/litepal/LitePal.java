/*
 * Stand-in for LitePal (org.litepal.LitePal): the app only initialises it and never opens a table,
 * so initialize keeps the context and nothing else.
 */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx;
    }
}
