/*
 * get resolves a key in three passes. First it tries the provider maps of this Assembly and each
 * ancestor, nearest first. Then it tries the providers of every child of each of those, in the
 * order the children were added. Last, it constructs a concrete, unqualified type by reflection.
 * Provider parameters and constructor arguments go back through get, from the Assembly that owns
 * the provider or builds the class, so whole graphs are built recursively. Singletons are stored
 * in each Assembly's own map under a lock on that map, while providers and children use concurrent
 * collections.
 */
package com.elberex.screens.assembly;

import com.elberex.feather.Provides;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * The injector: resolves a (type, qualifier) key from the {@link Provides} methods of the added
 * {@link DependencyContainer}s, else by constructing the class through its {@link Inject}
 * constructor or its no-arg constructor. {@link Singleton} on a provider method or on a class
 * keeps one instance per Assembly. A child made by {@link #createChild} looks in its own module
 * container first and then in its parent; a key that no container up the chain provides is taken
 * from the modules' containers.
 */
public class Assembly {

    /**
     * Maps each primitive to its wrapper, so a provider returning int and a parameter of type
     * Integer share the key java.lang.Integer.
     */
    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<>();

    static {
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(char.class, Character.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(double.class, Double.class);
    }

    private final Assembly parent;
    /**
     * get searches these in its second pass. Copy-on-write lets get iterate them while createChild
     * adds another.
     */
    private final List<Assembly> children = new CopyOnWriteArrayList<>();
    private final Map<Key, ProviderMethod> providers = new ConcurrentHashMap<>();
    /**
     * A plain HashMap; every read and write of it happens inside synchronized (singletons).
     */
    private final Map<Key, Object> singletons = new HashMap<>();

    public Assembly() {
        this(null);
    }

    private Assembly(Assembly parent) {
        this.parent = parent;
    }

    /**
     * Registers every {@link Provides} method of the container's class and its superclasses.
     *
     * @throws IllegalStateException when this Assembly already has a provider for a key
     */
    public void addDependencyContainer(DependencyContainer container) {
        // The walk stops before Object. A method annotated in both a subclass and its superclass
        // is registered twice and throws.
        for (Class<?> c = container.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(Provides.class)) {
                    continue;
                }
                // Allows private and package-private provider methods to be invoked.
                method.setAccessible(true);
                // The key uses the declared return type plus the first qualifier on the method.
                // For example, @Provides @AppContext Context app() gives "@...AppContext
                // android.content.Context".
                Key key = new Key(method.getReturnType(), qualifier(method.getAnnotations()));
                // The first provider for a key stays registered. Methods registered before the
                // clash also stay registered after the throw.
                if (providers.putIfAbsent(key, new ProviderMethod(container, method)) != null) {
                    throw new IllegalStateException("More than one provider for " + key);
                }
            }
        }
    }

    public <T> T getInstance(Class<T> type) {
        return getNamedInstance(type, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T getNamedInstance(Class<T> type, Class<? extends Annotation> qualifier) {
        return (T) get(new Key(type, qualifier));
    }

    /**
     * An Assembly for one module: its container's providers win over the parent's ones, and
     * everything else comes from the parent. A null container gives this Assembly itself.
     */
    public Assembly createChild(DependencyContainer moduleContainer) {
        // A null container adds no child, so callers get this same Assembly back.
        if (moduleContainer == null) {
            return this;
        }
        Assembly child = new Assembly(this);
        // Duplicates are only checked within the child's own map, so a child may provide a key its
        // parent also provides and shadow it.
        child.addDependencyContainer(moduleContainer);
        children.add(child);
        return child;
    }

    private Object get(Key key) {
        for (Assembly owner = this; owner != null; owner = owner.parent) {
            ProviderMethod provider = owner.providers.get(key);
            if (provider != null) {
                return owner.provide(key, provider);
            }
        }
        // Keys provided only by a child are reachable from the parent and from siblings. For
        // example, with root children A and B, where B provides Foo, A.get(Foo) misses A and root,
        // then finds Foo at B, and B resolves the provider's parameters.
        for (Assembly owner = this; owner != null; owner = owner.parent) {
            for (Assembly child : owner.children) {
                ProviderMethod provider = child.providers.get(key);
                if (provider != null) {
                    return child.provide(key, provider);
                }
            }
        }
        // A qualified key or an abstract type, which includes interfaces, cannot be constructed
        // without a provider.
        if (key.qualifier != null || Modifier.isAbstract(key.type.getModifiers())) {
            throw new RuntimeException("No provider for " + key);
        }
        return construct(key);
    }

    /** Runs a provider of this Assembly; its parameters are resolved here too. */
    private Object provide(Key key, ProviderMethod provider) {
        if (!provider.method.isAnnotationPresent(Singleton.class)) {
            return provider.invoke(this);
        }
        // The check and the store share one lock, so concurrent requests for the key run the
        // provider once. A provider that returns null is not cached and runs again on each
        // request.
        synchronized (singletons) {
            Object instance = singletons.get(key);
            if (instance == null) {
                instance = provider.invoke(this);
                singletons.put(key, instance);
            }
            return instance;
        }
    }

    /** Builds a class with dependencies from this Assembly; a singleton one is reused from the parents. */
    private Object construct(Key key) {
        if (!key.type.isAnnotationPresent(Singleton.class)) {
            return newInstance(key);
        }
        // Only ancestors are checked. A singleton first built in child A stays in A, so the root
        // or a sibling that asks later builds its own instance.
        for (Assembly ancestor = parent; ancestor != null; ancestor = ancestor.parent) {
            synchronized (ancestor.singletons) {
                Object instance = ancestor.singletons.get(key);
                if (instance != null) {
                    return instance;
                }
            }
        }
        // Built with dependencies resolved from this Assembly, so a child-built singleton picks up
        // the child's overriding providers.
        synchronized (singletons) {
            Object instance = singletons.get(key);
            if (instance == null) {
                instance = newInstance(key);
                singletons.put(key, instance);
            }
            return instance;
        }
    }

    private Object newInstance(Key key) {
        Constructor<?> constructor = null;
        // If several constructors carry @Inject, the last one in getDeclaredConstructors' order is
        // used.
        for (Constructor<?> candidate : key.type.getDeclaredConstructors()) {
            if (candidate.isAnnotationPresent(Inject.class)) {
                constructor = candidate;
            }
        }
        if (constructor == null) {
            try {
                // Falls back to the declared no-arg constructor; setAccessible below lets it be
                // private.
                constructor = key.type.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("No provider for " + key + ", and it has neither an @Inject nor a no-arg constructor");
            }
        }
        constructor.setAccessible(true);
        // Each parameter is resolved through get, keyed by its type and its own qualifier.
        Object[] arguments = resolve(constructor.getParameterTypes(), constructor.getParameterAnnotations());
        try {
            return constructor.newInstance(arguments);
        } catch (InvocationTargetException e) {
            // The constructor's own RuntimeException or Error surfaces unchanged.
            throw unwrap(e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + key, e);
        }
    }

    private Object[] resolve(Class<?>[] types, Annotation[][] annotations) {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = get(new Key(types[i], qualifier(annotations[i])));
        }
        return values;
    }

    private static Class<? extends Annotation> qualifier(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) {
                return annotation.annotationType();
            }
        }
        return null;
    }

    /**
     * An Error is thrown here, while a RuntimeException is returned for the caller to throw,
     * keeping its original stack trace; a checked cause is wrapped.
     */
    private static RuntimeException unwrap(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }

    private static final class ProviderMethod {
        final Object container;
        final Method method;

        ProviderMethod(Object container, Method method) {
            this.container = container;
            this.method = method;
        }

        Object invoke(Assembly owner) {
            // Arguments come from the Assembly whose provide call runs this method, which is the
            // one that holds the provider.
            Object[] arguments = owner.resolve(method.getParameterTypes(), method.getParameterAnnotations());
            try {
                return method.invoke(container, arguments);
            } catch (InvocationTargetException e) {
                throw unwrap(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A type (primitives stored boxed) with an optional qualifier annotation type. */
    private static final class Key {
        final Class<?> type;
        final Class<? extends Annotation> qualifier;

        Key(Class<?> type, Class<? extends Annotation> qualifier) {
            Class<?> boxed = BOXES.get(type);
            this.type = boxed != null ? boxed : type;
            this.qualifier = qualifier;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key other = (Key) o;
            // Class objects are compared by identity, and two null qualifiers count as equal.
            return type == other.type && qualifier == other.qualifier;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, qualifier);
        }

        @Override
        public String toString() {
            return qualifier == null ? type.getName() : "@" + qualifier.getName() + " " + type.getName();
        }
    }
}
