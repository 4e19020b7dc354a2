package me.bakumon.moneykeeper;

import android.content.Context;

/**
 * Loads the ad network's runtime classes. It is made over the app's own class loader on first use,
 * which is where the runtime ships in this build.
 */
public final class AdClassLoader extends ClassLoader {
    public static volatile AdClassLoader instance;

    private AdClassLoader(ClassLoader parent) {
        super(parent);
    }

    /**
     * Returns the class already loaded, or loads it by name through the shared loader.
     */
    public static Class<?> loadClass(Context context, Class<?> loaded, String name) throws ClassNotFoundException {
        if (loaded != null) {
            return loaded;
        }
        synchronized (AdClassLoader.class) {
            if (instance == null) {
                instance = new AdClassLoader(context.getClassLoader());
            }
        }
        return instance.loadClass(name);
    }
}
