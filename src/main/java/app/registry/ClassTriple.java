/*
 * Holds two classes and an h_2 value in three final fields, set once by the constructor with no
 * checks.
 */
package app.registry;

import r1.h_2;

public final class ClassTriple {
    public final Class modelClass;
    public final Class dataClass;
    public final h_2 transcoder;

    public ClassTriple(Class modelClass, Class dataClass, h_2 transcoder) {
        this.modelClass = modelClass;
        this.dataClass = dataClass;
        this.transcoder = transcoder;
    }
}
