package function;

/**
 * Two-argument function type; invoke takes and returns untyped Objects.
 */
public interface TwoArgFunction extends v4.FunctionType {
    Object invoke(Object obj, Object obj2);
}
