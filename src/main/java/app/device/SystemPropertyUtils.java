/*
 * Reads Android system properties by reflectively calling a static get method on
 * android.os.SystemProperties, with defaults and type parsing layered on top. getProperty returns
 * null whenever the reflective call fails, and each wrapper treats null and "" alike as missing.
 * invokeStaticMethod resolves the overload by name and argument count alone, through
 * findMethodParameterTypes.
 */
package app.device;

import android.text.TextUtils;

import java.lang.reflect.Method;

public abstract class SystemPropertyUtils {
    public static String getPropertyOrEmpty(String key) {
        return getPropertyOrDefault(key, "");
    }
    
    public static boolean getBooleanProperty(String key) {
        return getBooleanProperty(key, false);
    }
    
    /**
     * Boolean.parseBoolean accepts only "true" in any letter case, so a property of "1" or "yes"
     * gives false rather than the default.
     */
    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = getProperty(key);
        if (TextUtils.isEmpty(value))
            return defaultValue; 
        return Boolean.parseBoolean(value);
    }
    
    /**
     * Only decimal ints parse; a value such as "abc" prints the exception and returns the default.
     */
    public static int getIntProperty(String key, int defaultValue) {
        String value = getProperty(key);
        if (!TextUtils.isEmpty(value))
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }  
        return defaultValue;
    }
    
    public static String getPropertyOrDefault(String key, String defaultValue) {
        String value = getProperty(key);
        if (TextUtils.isEmpty(value))
            return defaultValue; 
        return value;
    }
    
    // Reads a system property through the hidden android.os.SystemProperties API
    public static String getProperty(String key) {
        return (String)invokeStaticMethod("android.os.SystemProperties", "get", new Object[] { key });
    }
    
    public static Object invokeStaticMethod(String className, String methodName, Object[] args) {
        Object result;
        try {
            Class<?> clazz = Class.forName(className);
            // If no declared method has the name and argument count, the null type array makes getMethod
            // look up a no-argument method.
            Method method = clazz.getMethod(methodName, findMethodParameterTypes(clazz, methodName, args.length));
            method.setAccessible(true);
            // The receiver argument is ignored for a static method, so passing the Class object
            // has no effect.
            result = method.invoke(clazz, args);
        } catch (Exception exception) {
            exception.printStackTrace();
            result = null;
        } 
        return result;
    }
    
    // Parameter types of the first declared method with the given name and number of parameters
    public static Class[] findMethodParameterTypes(Class clazz, String methodName, int argCount) {
        Method[] methods = clazz.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName) && methods[i].getParameterCount() == argCount)
                return methods[i].getParameterTypes();
        } 
        // Null means no method matched both the name and the count.
        return null;
    }
}
