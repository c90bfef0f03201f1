/*
 * Holds a class and an i_2 value in two final fields, unchecked.
 */
package app.registry;

import r1.i_2;

public final class ClassHandlerPair {
    public final Class type;
    public final i_2 handler;

    public ClassHandlerPair(Class type, i_2 handler) {
        this.type = type;
        this.handler = handler;
    }
}
