/*
 * Orders HomeFileModel entries by file name without regard to case, lowercasing both names with
 * the device's default locale before comparing them.
 */
package com.ai.moving.mobile.activity

import com.ai.moving.mobile.entity.HomeFileModel
import java.util.Locale

internal object FileNameComparator : Comparator<HomeFileModel> {
    override fun compare(o1: HomeFileModel, o2: HomeFileModel): Int {
        val name1 = o1.fileName.lowercase(Locale.getDefault())
        val name2 = o2.fileName.lowercase(Locale.getDefault())
        val compare = name1.compareTo(name2)
        // String.compareTo returns the character difference, which is folded here to -1, 0 or 1;
        // e.g. "Beta" vs "alpha" becomes "beta" vs "alpha", a positive result, so 1 and "alpha"
        // sorts first.
        return if(compare>0) 1 else if(compare<0) -1 else 0
    }
}
