/*
 * Exercises Assembly, which resolves instances by type plus an optional qualifier, taking them
 * from @Provides methods of registered DependencyContainer objects or, failing that, by building
 * the class through its @Inject constructor or default one. The tests cover int and Integer
 * sharing one qualified key, @Singleton scope kept per assembly, child assemblies that override
 * parent keys yet share parent singletons, rejection of a second provider for a key at
 * registration time, and the errors raised for missing keys and failing providers.
 */
package com.elberex.screens.assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.elberex.feather.Provides;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import org.junit.Test;

public class AssemblyTest {

    /**
     * Runtime retention lets the qualifier be read reflectively on parameters and provider
     * methods.
     */
    @Qualifier @Retention(RetentionPolicy.RUNTIME) @interface Id {}

    static class Base implements DependencyContainer {
        /**
         * Private provider methods are used as well; Client receives "plain" from this one.
         */
        @Provides private String plain() { return "plain"; }
    }

    static class Client {
        final int id; final Integer boxedId; final String name; final String plain;
        Client() { this(0, 0, null, null); }
        @Inject private Client(@Id int id, @Id Integer boxedId, @Id String name, String plain) {
            this.id = id; this.boxedId = boxedId; this.name = name; this.plain = plain;
        }
    }

    @Singleton static class Single {}
    static class Plain {}

    private static DependencyContainer ids(final int id) {
        return new DependencyContainer() {
            @Provides @Id int id() { return id; }
        };
    }

    @Test
    public void providersAndConstructorsResolveQualifiedAndBoxedKeys() {
        Assembly assembly = new Assembly();
        assembly.addDependencyContainer(ids(7));
        assembly.addDependencyContainer(new Base() {
            // The anonymous subclass keeps Base's inherited plain() provider, and this provider
            // depends on the @Id Integer key, giving "n7".
            @Provides @Id String name(@Id Integer id) { return "n" + id; }
        });
        Client client = assembly.getInstance(Client.class);
        assertEquals(7, client.id);
        assertEquals(Integer.valueOf(7), client.boxedId);
        assertEquals("n7", client.name);
        assertEquals("plain", client.plain);
        assertEquals(Integer.valueOf(7), assembly.getNamedInstance(Integer.class, Id.class));
    }

    @Test
    public void singletonsAreKeptPerAssemblyAndOthersAreNew() {
        Assembly assembly = new Assembly();
        assembly.addDependencyContainer(new DependencyContainer() {
            // A @Singleton provider's result is cached per assembly, while the unannotated one
            // runs on every lookup.
            @Provides @Singleton StringBuilder shared() { return new StringBuilder(); }
            @Provides List<String> fresh() { return new ArrayList<>(); }
        });
        assertSame(assembly.getInstance(StringBuilder.class), assembly.getInstance(StringBuilder.class));
        assertNotSame(assembly.getInstance(List.class), assembly.getInstance(List.class));
        // @Singleton on the class itself gives the same caching for constructor-built types, but
        // only within one assembly.
        assertSame(assembly.getInstance(Single.class), assembly.getInstance(Single.class));
        assertNotSame(assembly.getInstance(Plain.class), assembly.getInstance(Plain.class));
        assertNotSame(assembly.getInstance(Single.class), new Assembly().getInstance(Single.class));
    }

    @Test
    public void childOverridesParentKeysAndSharesParentSingletonsAndTheParentFallsBackToIt() {
        Assembly parent = new Assembly();
        parent.addDependencyContainer(ids(1));
        parent.addDependencyContainer(new DependencyContainer() {
            // The shared singleton is built from the parent's @Id int, which is 1.
            @Provides @Singleton StringBuilder shared(@Id int id) { return new StringBuilder().append(id); }
            @Provides @Id String name() { return "parent"; }
        });
        Single parentSingle = parent.getInstance(Single.class);
        // The child replaces @Id int with 2 and adds a Long key the parent lacks.
        Assembly child = parent.createChild(new DependencyContainer() {
            @Provides @Id int id() { return 2; }
            @Provides Long onlyInChild() { return 5L; }
        });

        assertEquals(2, child.getInstance(Client.class).id);
        assertEquals("parent", child.getInstance(Client.class).name);
        // Although first requested through the child, the singleton is built with the parent's id,
        // giving "1", and the parent returns the same object.
        StringBuilder shared = child.getInstance(StringBuilder.class);
        assertEquals("1", shared.toString());
        assertSame(shared, parent.getInstance(StringBuilder.class));
        // A singleton created in the parent before the child existed is the one the child returns.
        assertSame(parentSingle, child.getInstance(Single.class));

        // The child's override does not leak upward: the parent still resolves @Id int to 1.
        assertEquals(1, (int) parent.getNamedInstance(int.class, Id.class));
        assertEquals(1, parent.getInstance(Client.class).id);
        // The parent falls back to the child for the Long key it has no provider for, getting 5.
        assertEquals(5L, (long) parent.getInstance(Long.class));
    }

    @Test
    public void twoProvidersForOneKeyAreRejected() {
        Assembly assembly = new Assembly();
        assembly.addDependencyContainer(ids(1));
        // @Id Integer collides with the already-registered @Id int because boxed and primitive
        // share a key, and the error message names the qualifier.
        IllegalStateException e = assertThrows(IllegalStateException.class, () ->
                assembly.addDependencyContainer(new DependencyContainer() {
                    @Provides @Id Integer boxed() { return 2; }
                }));
        assertTrue(e.getMessage(), e.getMessage().contains(Id.class.getName()));
    }

    @Test
    public void unresolvableKeysAndProviderFailuresAreReported() {
        Assembly assembly = new Assembly();
        assembly.addDependencyContainer(new DependencyContainer() {
            @Provides Long broken() { return Long.parseLong("x"); }
        });
        // A missing key's error names the requested type, and a missing qualified key's error
        // names the qualifier.
        RuntimeException missing = assertThrows(RuntimeException.class, () -> assembly.getInstance(Runnable.class));
        assertTrue(missing.getMessage(), missing.getMessage().contains(Runnable.class.getName()));
        RuntimeException named = assertThrows(RuntimeException.class, () -> assembly.getNamedInstance(Plain.class, Id.class));
        assertTrue(named.getMessage(), named.getMessage().contains(Id.class.getName()));
        // The provider's own exception propagates as it is, here the NumberFormatException from
        // parsing "x".
        assertThrows(NumberFormatException.class, () -> assembly.getInstance(Long.class));
    }
}
