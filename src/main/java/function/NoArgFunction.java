package function;

/**
 * Zero-argument function type whose invoke returns an untyped Object.
 */
public interface NoArgFunction extends v4.FunctionType {
    Object invoke();
}
