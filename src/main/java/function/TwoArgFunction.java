/*
 * Function type whose invoke takes two Objects and returns an Object.
 */
package function;

public interface TwoArgFunction extends kotlin.Function {
    Object invoke(Object obj, Object obj2);
}
