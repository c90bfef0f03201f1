/*
 * Function type whose invoke takes no arguments and returns an Object.
 */
package function;

public interface NoArgFunction extends kotlin.Function {
    Object invoke();
}
