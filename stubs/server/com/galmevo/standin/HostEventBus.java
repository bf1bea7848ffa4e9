package com.galmevo.standin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's side of EventBus (the phone's part that a JVM plays differently): Android's runtime lets
 * reflection call a public @Subscribe method of a class that is not public (the app's package-private
 * row holders subscribe), the JVM does not. This installs the default EventBus with an index that finds
 * the same methods EventBus's own reflection would (public, not static, one parameter) and marks them
 * callable, so such a subscriber gets its events as on the phone.
 */
public final class HostEventBus {

    private HostEventBus() {
    }

    /** Makes a new default EventBus with the index (dropping any earlier one, as a new process would). */
    public static void install() {
        EventBus bus = EventBus.builder().addIndex(HostEventBus::info).build();
        try {
            Field f = EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, bus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SubscriberInfo info(final Class<?> type) {
        final List<SubscriberMethod> methods = new ArrayList<>();
        for (Method m : type.getDeclaredMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            int mod = m.getModifiers();
            if (s != null && Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isAbstract(mod)
                    && !m.isBridge() && !m.isSynthetic() && m.getParameterTypes().length == 1) {
                m.setAccessible(true);
                methods.add(new SubscriberMethod(m, m.getParameterTypes()[0], s.threadMode(), s.priority(), s.sticky()));
            }
        }
        if (methods.isEmpty()) {
            return null;
        }
        return new SubscriberInfo() {
            @Override
            public Class<?> getSubscriberClass() {
                return type;
            }

            @Override
            public SubscriberMethod[] getSubscriberMethods() {
                return methods.toArray(new SubscriberMethod[0]);
            }

            @Override
            public SubscriberInfo getSuperSubscriberInfo() {
                return null;
            }

            @Override
            public boolean shouldCheckSuperclass() {
                return false;
            }
        };
    }
}
