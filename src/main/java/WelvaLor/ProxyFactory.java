package WelvaLor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Wraps the driver's JDBC objects in proxies that log every call and its result through a DriverLogger,
 * or write the calls that fail to a LogWriter.
 */
public class ProxyFactory implements InvocationHandler {
    private final Object target;
    private final DriverLogger logger;
    private final LogWriter writer;
    private final boolean measureTime;

    private ProxyFactory(Object target, DriverLogger logger, LogWriter writer, boolean measureTime) {
        this.target = target;
        this.logger = logger;
        this.writer = writer;
        this.measureTime = measureTime;
    }

    public static Object wrap(Object target, DriverLogger logger, boolean measureTime) {
        return create(target, new ProxyFactory(target, logger, null, measureTime));
    }

    public static Object wrap(Object target, LogWriter writer) {
        return create(target, new ProxyFactory(target, null, writer, false));
    }

    private static Object create(Object target, ProxyFactory handler) {
        Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            interfaces.addAll(Arrays.asList(c.getInterfaces()));
        }
        Object proxy = Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]), handler);
        if (target instanceof OdbcStatement) {
            // its result sets give back the statement the user holds
            ((OdbcStatement) target).proxy = (Statement) proxy;
        }
        return proxy;
    }

    // the object that a proxy of this factory wraps, or the object itself when it is no such proxy
    public static <T> T target(T object) {
        return Proxy.isProxyClass(object.getClass()) ? (T) ((ProxyFactory) Proxy.getInvocationHandler(object)).target : object;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // a proxy is equal to itself only, as the object the user holds
        if (method.getDeclaringClass() == Object.class && !method.getName().equals("toString")) {
            return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
        }
        Class<?> type = this.target.getClass();
        String call = (type.isAnonymousClass() ? type.getSuperclass() : type).getSimpleName() + "." + method.getName()
            + "(" + (args == null ? "" : Arrays.deepToString(args).substring(1).replaceFirst("]$", "")) + ")";
        long start = System.nanoTime();
        try {
            Object result = method.invoke(this.target, args);
            if (this.logger != null && method.getDeclaringClass() != Object.class) {
                this.logger.log(1, call + " returned " + result
                    + (this.measureTime ? " (" + (System.nanoTime() - start) / 1000000 + " ms)" : ""));
            }
            return result;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (this.logger != null) {
                this.logger.log(0, call + " failed: " + cause);
            } else {
                this.writer.write(0, LogCategory.DRIVER, call + " failed: " + cause);
            }
            throw cause;
        }
    }
}
