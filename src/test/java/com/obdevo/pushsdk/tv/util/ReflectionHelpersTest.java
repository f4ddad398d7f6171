package com.obdevo.pushsdk.tv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The push SDK's reflection helpers: method lookup and the SDK's own Resources. */
@RunWith(RobolectricTestRunner.class)
public class ReflectionHelpersTest {

    static class Base {
        /**
         * Private, so only a search through the superclasses' declared methods finds it.
         * Class.getMethod returns public methods only.
         */
        private void start() {
        }
    }

    static class Child extends Base {
    }

    @Test
    public void methodDeclaredInASuperclassIsFound() {
        assertEquals(Base.class, ReflectUtils.getMethod(Child.class, "start").getDeclaringClass());
    }

    @Test
    public void resourcesThatCannotBeBuiltAreTheContextsOwn() throws Exception {
        Field holder = Environment.class.getDeclaredField("resourceHolder");
        holder.setAccessible(true);
        // Clearing the cached holder makes getResources try to build anew for the given context.
        holder.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        Context absent = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                // No package of this name is installed, so the SDK's Resources can't be built and
                // the context's own are returned.
                return "com.example.absent";
            }
        };
        assertSame(app.getResources(), Environment.getResources(absent));
    }
}
