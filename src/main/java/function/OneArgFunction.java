package function;

/**
 * One-argument function type; invoke takes and returns untyped Objects.
 */
public interface OneArgFunction extends v4.FunctionType {
    Object invoke(Object obj);
}
