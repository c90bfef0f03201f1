/*
 * Function type whose invoke takes one Object and returns an Object.
 */
package function;

public interface OneArgFunction extends kotlin.Function {
    Object invoke(Object obj);
}
