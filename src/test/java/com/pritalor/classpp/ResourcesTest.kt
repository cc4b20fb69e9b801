/*
 * Checks under Robolectric that the R class agrees with the packaged resource table. Each int
 * field of every nested type class must resolve to an entry with the same name, type and package.
 * Two sample resources must then yield their expected text.
 */
package com.pritalor.classpp

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** Every id of the checked-in R names the resource of that type and name in the packaged table. */
    @Test
    fun checkedInIdsResolveToTheirNames() {
        for (type in R::class.java.declaredClasses) {
            for (field in type.declaredFields) {
                val id = field.getInt(null)
                // Dotted style names appear in R with underscores, so the dots are put back before
                // comparing; other types keep the field name as it is.
                val name = if (type.simpleName == "style") field.name.replace('_', '.') else field.name
                assertEquals(name, context.resources.getResourceEntryName(id))
                assertEquals(type.simpleName, context.resources.getResourceTypeName(id))
                assertEquals("com.pritalor.classpp", context.resources.getResourcePackageName(id))
            }
        }
        // The format takes the two slot numbers in order, so 3 and 5 fill the range between them.
        assertEquals("第 3–5 节", context.getString(R.string.slot_range_format, 3, 5))
        assertEquals(
            listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日"),
            context.resources.getStringArray(R.array.weekdays).toList(),
        )
    }
}
