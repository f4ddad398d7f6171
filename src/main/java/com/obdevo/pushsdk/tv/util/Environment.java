/*
 * Builds a separate Resources object over this app's own APK, caches it, and reads or swaps the
 * mResources field of a context's base context by reflection. getResources calls init lazily. init
 * looks up the installed APK path and passes it, together with the context's display metrics and
 * configuration, to createResourceHolder. The resulting holder goes into the static resourceHolder
 * field. If any step fails, the field stays null and getResources falls back to the context's own
 * Resources. getBaseResources and setBaseResources first unwrap a Service, Activity or Application
 * to its base context, then get or set that object's mResources field.
 */
package com.obdevo.pushsdk.tv.util;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Environment {

    /**
     * Null until a call to init succeeds. Each later init call replaces it, including with null
     * when creation fails.
     */
    private static ResourceHolder resourceHolder;

    private static ResourceHolder createResourceHolder(Context context,
            DisplayMetrics metrics, Configuration configuration, String sourceDir ) {
        ResourceHolder holder = null;
        try {
            // AssetManager's no-argument constructor is called through reflection. The non-public
            // addAssetPath is then made accessible and given the APK path, so this manager serves
            // that APK's resources.
            AssetManager assets = AssetManager.class
                    .getConstructor().newInstance();
            Method addMethod = assets.getClass().getDeclaredMethod(
                    "addAssetPath", String.class);
            addMethod.setAccessible( true);
            addMethod.invoke(assets, sourceDir );
            // Uses the caller's metrics and configuration, so resource qualifiers such as density
            // and locale resolve the same way as for the context.
            Resources res = new Resources(assets, metrics, configuration);
            holder = new ResourceHolder(assets, res);
        } catch (Throwable throwable) {

            // Any failure, including a missing hidden method, yields a null holder, which
            // getResources treats as "use context.getResources()".
            throwable.printStackTrace();
        }
        return holder;
    }

    /**
     * Builds an AssetManager over the APK in the same way as createResourceHolder. It returns null
     * on any exception.
     */
    private static AssetManager createAssetManager(Context context) {
        AssetManager assets = null;
        try {
            String sourceDir = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
            assets = AssetManager.class.getConstructor().newInstance();
            Method addMethod = assets.getClass().getDeclaredMethod(
                    "addAssetPath", String.class);
            addMethod.setAccessible(true);
            addMethod.invoke(assets, sourceDir);
        } catch (Exception exception) {

            exception.printStackTrace();
            assets = null;
        }
        return assets;
    }

    /**
     * Initializes on first use and then returns the same Resources on every later call; while
     * init fails, the context's own Resources (of the same APK) are returned.
     */
    public static Resources getResources(Context context) {
        if (resourceHolder == null) {

            init(context);
        }
        return resourceHolder == null ? context.getResources() : resourceHolder.getResources();
    }

    public static void init(Context context) {
        try {
            createAssetManager(context);

            Resources resources = context.getResources();
            // sourceDir is the path of the installed APK file taken from applicationInfo.
            String sourceDir = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
            // A null result here leaves resourceHolder null, so the next getResources call runs
            // init again.
            resourceHolder = createResourceHolder(context,
                    resources.getDisplayMetrics(), resources.getConfiguration(), sourceDir );
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static Resources getBaseResources(Context context) {
        Resources resources = null;
        try {
            Context ctx = context;
            // A context that is none of these three types is used as given. A context can match at
            // most one of the three checks.
            if( context instanceof Service) {
                ctx = ((Service)context).getBaseContext();
            }

            if( context instanceof Activity) {
                ctx = ((Activity)context).getBaseContext();
            }

            if( context instanceof Application) {
                ctx = ((Application)context).getBaseContext();
            }


            // getDeclaredField only searches the runtime class of the base context, not its
            // superclasses. If that class does not declare mResources, the exception is printed
            // and null is returned.
            Field resourcesField = ctx.getClass().getDeclaredField (
                    "mResources" );
            resourcesField.setAccessible( true );
            resources = (Resources) resourcesField.get(ctx);
        } catch (Throwable throwable) {

            throwable.printStackTrace();
        }
        return resources;
    }

    /**
     * Unwraps the context the same way as getBaseResources, then overwrites mResources. Failures
     * are printed and otherwise ignored, so the caller cannot tell whether the swap happened.
     */
    public static void setBaseResources(Context context,
            Resources resources) {
        try {
            Context ctx = context;
            if( context instanceof Service) {
                ctx = ((Service)context).getBaseContext();
            }

            if( context instanceof Activity) {
                ctx = ((Activity)context).getBaseContext();
            }

            if( context instanceof Application) {
                ctx = ((Application)context).getBaseContext();
            }

            Field resourcesField  = ctx.getClass().getDeclaredField ( "mResources" );
            resourcesField.setAccessible( true );
            resourcesField.set(ctx, resources);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
