/*
 * Function type whose invoke takes three Objects and returns an Object.
 */
package function;

public interface ThreeArgFunction extends kotlin.Function {
    Object invoke(Object obj, Object obj2, Object obj3);
}
