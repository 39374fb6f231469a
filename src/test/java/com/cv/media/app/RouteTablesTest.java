/*
 * Checks ARouter's registered route tables against the @Route and @Autowired annotations found in
 * the compiled classes. The application that Robolectric starts registers the tables, and
 * resolve() runs a path through LogisticsCenter.completion to reach its destination class. The
 * test first spot-checks known paths and service lookups. It then walks every class folder on the
 * class path, reads each class's annotations with ASM through annotations(), and requires every
 * @Route path to resolve back to the class carrying it. Last, it loads every group into
 * Warehouse's static maps, read through warehouse(), and compares each RouteMeta with the
 * annotations of its destination. The route count and the provider index must agree with those
 * annotations too.
 */
package com.cv.media.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.ota.IOtaService;
import com.cv.media.m.account.service.AccountModuleService;
import com.cv.media.m.home.splash.ui.SplashActivity;
import com.cv.media.m.ota.route.OtaServiceImpl;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The route tables the application registers at start. @Route and @Autowired live only in the
 * class files, so they are read from there, as the generator reads them from the sources.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTablesTest {
    /**
     * These are JVM type descriptors, the form in which ASM reports an annotation's type to
     * visitAnnotation.
     */
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final String AUTOWIRED = "Lcom/alibaba/android/arouter/facade/annotation/Autowired;";

    @Test
    public void everyRouteResolvesToTheClassCarryingIt() throws Exception {
        // The route tables are registered by MyApplication at start, so every later lookup depends
        // on it being the application Robolectric created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(SplashActivity.class, resolve("/home/splash"));
        assertEquals("com.cv.media.account.activity.SetUpBoxActivity", resolve("/account/p_setup").getName());
        assertEquals("com.cv.media.player.service.PlayServiceImpl", resolve("/play/s_base").getName());
        assertEquals("com.cv.media.m.settings.activity.SettingsActivity", resolve("/settings/p_setting").getName());
        assertTrue(ARouter.getInstance().navigation(IAccountSerivce.class) instanceof AccountModuleService);
        assertTrue(ARouter.getInstance().navigation(IOtaService.class) instanceof OtaServiceImpl);

        // every class of the tree (the class folders on the class path) that carries @Route is
        // reached by its path
        Set<String> carriers = new HashSet<>();
        // Only folders are walked, so jar entries on the class path are never scanned for
        // carriers.
        for (String dir : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Paths.get(dir);
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    // The relative path becomes a binary class name; inner classes keep their '$',
                    // which is the form that annotations() turns back into a resource path.
                    String name = root.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    String path = annotations(name).get("@Route");
                    // add returns false for a class already seen in an earlier class folder, so
                    // each carrier is checked and counted once.
                    if (path != null && carriers.add(name)) {
                        // The route path is the assertion message, so a failure names the path
                        // that resolved elsewhere.
                        assertEquals(path, name, resolve(path).getName());
                    }
                }
            }
        }
        // This lower bound keeps an empty scan from passing the checks above.
        assertTrue(carriers.toString(), carriers.size() > 40);

        // and every entry of every registered group table names such a class, with its params
        for (String group : new ArrayList<>(RouteTablesTest.<Class<? extends IRouteGroup>>warehouse("groupsIndex").keySet())) {
            // With a null group, only the group class already registered under that name is loaded
            // into the routes map.
            LogisticsCenter.addRouteGroupDynamic(group, null);
        }
        Map<String, RouteMeta> routes = warehouse("routes");
        for (RouteMeta meta : routes.values()) {
            Map<String, String> found = annotations(meta.getDestination().getName());
            // Removing "@Route" checks the path and leaves only @Autowired parameter names in
            // found, for the next comparison.
            assertEquals(meta.getPath(), meta.getPath(), found.remove("@Route"));
            // A route without parameters has a null params map, which is compared as an empty set.
            assertEquals(meta.getPath(), found.keySet(),
                    meta.getParamsType() == null ? new HashSet<>() : meta.getParamsType().keySet());
            // Activity routes must extend Activity and provider routes must implement IProvider.
            // Any other route type is checked against Object, which every class passes.
            Class<?> kind = meta.getType() == RouteType.ACTIVITY ? Activity.class
                    : meta.getType() == RouteType.PROVIDER ? IProvider.class : Object.class;
            assertTrue(meta.getPath(), kind.isAssignableFrom(meta.getDestination()));
        }
        // Every scanned carrier already resolved to a route, so an equal count means the tables
        // hold no route without a carrier.
        assertEquals(carriers.size(), routes.size());
        Map<String, RouteMeta> providers = warehouse("providersIndex");
        for (Map.Entry<String, RouteMeta> e : providers.entrySet()) {
            // providersIndex is keyed by the provider's interface name. Its meta must name the
            // same destination as the full route entry for its path.
            assertEquals(e.getKey(), routes.get(e.getValue().getPath()).getDestination(), e.getValue().getDestination());
            assertTrue(e.getKey(), Class.forName(e.getKey()).isAssignableFrom(e.getValue().getDestination()));
        }
    }

    private static Class<?> resolve(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        return postcard.getDestination();
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> warehouse(String field) throws Exception {
        // Warehouse's maps are static, which is why f.get(null) reads them without an instance.
        Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(field);
        f.setAccessible(true);
        return (Map<String, V>) f.get(null);
    }

    /** The class's @Route path under "@Route", and the parameter name of each @Autowired field. */
    private static Map<String, String> annotations(String className) throws Exception {
        Map<String, String> found = new HashMap<>();
        // The class file is read through the test's class loader, so carriers in any class folder
        // on the path are found by name.
        try (InputStream in = RouteTablesTest.class.getClassLoader()
                .getResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    // Only the "path" element of @Route is kept; every other annotation is skipped
                    // by returning null.
                    return !ROUTE.equals(desc) ? null : value("path", v -> found.put("@Route", v));
                }

                @Override
                public FieldVisitor visitField(int access, String name, String desc, String sig, Object value) {
                    return new FieldVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String d, boolean visible) {
                            if (!AUTOWIRED.equals(d)) {
                                return null;
                            }
                            // The field name is recorded first, so an @Autowired without a name
                            // element still counts under the field's own name.
                            found.put(name, null);
                            return value("name", v -> {
                                found.remove(name);
                                // An explicit name element replaces the field name, and an empty
                                // one falls back to the field name.
                                found.put(v.isEmpty() ? name : v, null);
                            });
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return found;
    }

    /**
     * Builds a visitor that passes the string value of one named annotation element to the
     * consumer and ignores every other element.
     */
    private static AnnotationVisitor value(String key, java.util.function.Consumer<String> to) {
        return new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public void visit(String name, Object value) {
                if (key.equals(name)) {
                    to.accept((String) value);
                }
            }
        };
    }
}
