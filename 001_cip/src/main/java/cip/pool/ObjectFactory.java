package cip.pool;

import cip.logger.LogLevel;

/**
 * Creates objects by reflection through public no-argument constructors; failures are logged and
 * return null.
 */
public final class ObjectFactory {
    private ObjectFactory() {
        // Cannot be instantiated.
    }

    /**
     * Instantiates an object of the given type using the default constructor.
     *
     * @param className The class name of the type for which to create an instance.
     * @param expectedType The type an instance of className must conform to.
     * @return The new object; null, if no instance of expectedType could be created.
     */
    public static Object create(String className, Class expectedType) {
        Class cls;
        Object obj = null;

        try {
            // Loads through Class.forName, so the class must be visible to this class's loader.
            cls = Class.forName(className);
            obj = createChecked(cls, expectedType);
        }
        catch (ClassNotFoundException e) {
            if (Log.isLoggable(LogLevel.ERROR)) {
                Log.traceService.logTrace("ObjectFactory", "?",
                    ("ObjectFactory.create: ClassNotFoundException while instantiating " +
                    "an object of type \"" + className + "\"."));
            }
        }

        return obj;
    }

    /**
     * Instantiates an object of the given type using the default constructor.
     *
     * @param type The type for which to create an instance.
     *
     * @return The new Object.
     */
    public static Object create(Class type) {

        // Checking the type against itself always passes, so only instantiation failures give
        // null.
        return createChecked(type, type);
    }

    /**
     * Instantiates an object of the given type using the default constructor.
     *
     * @param type The type for which to create an instance.
     * @param expectedType The type an instance of type must conform to.
     *
     * @return The new Object; null, if no instance of expectedType could be created.
     */
    public static Object createChecked(Class type, Class expectedType) {

        Object instance = null;

        // A type that does not conform is never instantiated; the call logs and returns null.
        if (expectedType.isAssignableFrom(type)) {
            try {
                // Class.newInstance needs an accessible no-argument constructor and passes on any
                // checked exception the constructor throws; the final catch below takes those.
                instance = type.newInstance();
            }
            catch (InstantiationException e) {
                if (Log.isLoggable(LogLevel.ERROR)) {
                    Log.traceService.logTrace("ObjectFactory", "?",
                        (
                        "ObjectFactory.create: InstantiationException " +
                        "while instantiating an object of type \"" + type.getName() + "\": " + e.toString()));
                }
            }
            catch (IllegalAccessException e) {
                if (Log.isLoggable(LogLevel.ERROR))
                {
                    Log.traceService.logTrace("ObjectFactory", "?",
                        (
                        "ObjectFactory.create: IllegalAccessException " +
                        "while instantiating an object of type \"" + type.getName() + "\"; the class and constructor must both be declared \"public\"."));
                }
            }
            catch (Exception e) {
                if (Log.isLoggable(LogLevel.ERROR)) {
                    Log.traceService.logTrace("ObjectFactory", "?",
                        ("ObjectFactory.create: exception while instantiating an object of type \"" + type.getName() + "\": " + e.toString()));
                }
            }
        }
        else {
            if (Log.isLoggable(LogLevel.ERROR)) {
                Log.traceService.logTrace("ObjectFactory", "?",
                    ("ObjectFactory.create: specified type \"" + type.getName() + "\" cannot be converted to expected type \"" + expectedType + "\""));
            }
        }

        return instance;
    }    
}
