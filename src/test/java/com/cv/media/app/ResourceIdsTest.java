/*
 * Checks that every held resource id still names the resource its field is named after. holders()
 * finds the class output tree from the location of HomeLayoutIds' own class file. It walks that
 * tree and loads every class whose file name ends in one of the holder suffixes. The test then
 * reads each static int of those classes, asks Resources for the entry name behind
 * application-range ids, and collects every mismatch. The failure message shows at most twenty of
 * them.
 */
package com.cv.media.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.cv.media.home.HomeLayoutIds;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The id holders of the code (LayoutIds, ViewIds, Dimens ...) keep the numbers of the shipped
 * resource table; each number must name the same resource in the packed resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void everyHeldIdNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        int held = 0;
        for (Class<?> holder : holders()) {
            for (Field field : holder.getDeclaredFields()) {
                // Only static int fields can hold an id; instance fields and other types cannot be
                // read with getInt(null).
                if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                int id = field.getInt(null);
                // The top byte of an application resource id is 0x7f, for example 0x7f0b0012 >>>
                // 24 == 0x7f. Framework ids and plain int constants in a holder fail this check
                // and are not counted.
                if ((id >>> 24) != 0x7f) {
                    continue;
                }
                held++;
                // a style's dots stand as underscores in a field name
                String name = res.getResourceEntryName(id).replace('.', '_');
                if (!name.equals(field.getName())) {
                    wrong.add(holder.getSimpleName() + "." + field.getName() + " -> " + name);
                }
            }
        }
        // This lower bound keeps the test from passing when the walk finds no holders, because an
        // empty wrong list would otherwise pass.
        assertTrue("held ids: " + held, held > 10000);
        // Comparing against "[]" puts the first twenty mismatches into the failure message.
        assertEquals("[]", wrong.subList(0, Math.min(20, wrong.size())).toString());
    }

    /** The top-level classes of the build named like the code's id holders. */
    private static List<Class<?>> holders() throws IOException, ClassNotFoundException {
        // Five getParent calls climb from the class file through home, media, cv and com to the
        // root of the class folder, because HomeLayoutIds lives in com/cv/media/home.
        Path root = Paths.get(HomeLayoutIds.class.getResource("HomeLayoutIds.class").getPath())
                .getParent().getParent().getParent().getParent().getParent();
        List<Class<?>> holders = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                // The pattern needs a '/' right before the class name, so it matches relative
                // paths with slash separators. A \w run cannot cross '$', so inner classes never
                // match.
                if (name.matches(".*/\\w*(Ids2?|Res|Resources2?|ResIds|Dimens|Layouts|Arrays|Drawables|Strings)\\.class")) {
                    holders.add(Class.forName(name.replace('/', '.').replace(".class", "")));
                }
            }
        }
        return holders;
    }
}
