/*
 * Holds a class and an a_2 value in two final fields, unchecked.
 */
package app.registry;

import r1.a_2;

public final class ClassCodecPair {
    public final Class type;
    public final a_2 codec;

    public ClassCodecPair(Class type, a_2 codec) {
        this.type = type;
        this.codec = codec;
    }
}
