/*
 * Checks that every int resource id in this library's R equals the id of the same name in the
 * catalog app's committed R. Nested classes or fields the catalog lacks are skipped, as is
 * styleable. Then a few resources are loaded through the application context to show that they
 * resolve.
 */
package com.fendario.android.lib.cityguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt builds carry the ids of the committed catalog R and load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void generatedIdsMatchCommittedCatalogAndResolve() throws Exception {
        int compared = 0;
        for (Class<?> type : R.class.getClasses()) {
            Class<?> committed;
            try {
                // Same nested class name in the catalog's R; a class it lacks is skipped.
                committed = Class.forName("com.fendario.android.apps.cityguide.catalog.R$" + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getFields()) {
                // Only int fields are compared, and styleable is left out whole.
                if (field.getType() != int.class || type.getSimpleName().equals("styleable")) continue;
                try {
                    assertEquals(type.getSimpleName() + "." + field.getName(), committed.getField(field.getName()).getInt(null),
                            field.getInt(null));
                    compared++;
                } catch (NoSuchFieldException notInCommittedR) {
                    // ids that only the code names
                }
            }
        }
        // More than 1000 matches are required, so a run that compared almost nothing cannot pass.
        assertEquals(true, compared > 1000);

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Riverton", context.getString(R.string.app_name));
        // The format argument is substituted into the string.
        assertEquals("Check in at Louvre", context.getString(R.string.check_in_at_poi, "Louvre"));
        assertEquals(5, context.getResources().getStringArray(R.array.rating_weights).length);
        assertNotNull(context.getResources().getDrawable(R.drawable.map_marker_hotel));
    }
}
