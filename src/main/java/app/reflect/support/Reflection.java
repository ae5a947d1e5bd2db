/*
 * Chooses a reflection factory once, when the class loads. It tries to load and instantiate a
 * named implementation class and falls back to a plain ReflectionFactory when that class is
 * missing, cannot be built or is not a ReflectionFactory.
 */
package app.reflect.support;

public abstract class Reflection  {

    // Uses the full reflection factory when it is on the classpath.
    static {
        ReflectionFactory factory = null;
        try {
            Class<?> support = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
            factory = (ReflectionFactory) support.newInstance();
        }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }

        if (factory == null) {
            factory = new ReflectionFactory();
        }
        reflectionFactory = factory;
    }

    public static final ReflectionFactory reflectionFactory;

    /**
     * Each call makes a new KClassImpl and does not use reflectionFactory.
     */
    public static KClassImpl createKotlinClass(Class support) {
        return new KClassImpl(support);
    }

}
