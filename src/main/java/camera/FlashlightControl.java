package camera;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The system's hardware service that switches the flashlight, where the device has one; found by reflection.
 */
public final class FlashlightControl {
    public static final Object service;
    public static final Method toggleMethod;

    static {
        Object found = null;
        Method method = null;
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(null, "hardware");
            Class<?> stub = Class.forName("android.os.IHardwareService$Stub");
            found = stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
            method = found.getClass().getMethod("setFlashlightEnabled", boolean.class);
        } catch (Exception e) {
            found = null;
        }
        service = found;
        toggleMethod = method;
    }

    public static Object invoke(Method method, Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
