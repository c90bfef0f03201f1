/*
 * Stores p_2 entries in a shared m.b_2 map, keyed by an m_2 built from three classes.
 */
package app.registry;

import f2.e_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import n2.m_2;

import t1.h_2;
import t1.p_2;

public final class ComponentRegistry {

    public final AtomicReference pending = new AtomicReference();

    public final m.b_2 entries = new m.b_2();

    // Stored in place of a null entry
    public static final p_2 defaultEntry = new p_2(Object.class, Object.class, Object.class, Collections.singletonList(new h_2(Object.class, Object.class, Object.class, Collections.emptyList(), new e_2(0), null)), null);

    /**
     * Writes lock the map so concurrent registrations do not interleave. A null path is stored as
     * defaultEntry, so the map never holds null for a key.
     */
    public final void register(Class first, Class second, Class third, p_2 path) {
        synchronized (entries) {
            entries.put(new m_2(first, second, third), path == null ? defaultEntry : path);
        }
    }
}
