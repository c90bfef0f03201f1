/*
 * Marker interface that extends kotlin.Function and declares no methods of its own.
 */
package function;

public interface NineArgFunction extends kotlin.Function {
}
