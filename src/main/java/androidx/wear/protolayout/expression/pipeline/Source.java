package androidx.wear.protolayout.expression.pipeline;

/**
 * Each subclass binds its dynamic type on the given evaluator.
 */
public abstract class Source {
    public abstract BoundDynamicTypeImpl create(DynamicTypeEvaluator context);
}
