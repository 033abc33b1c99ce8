package app.animation;

/**
 * Each subclass builds a SourceResult from the given context.
 */
public abstract class Source {
    public abstract SourceResult create(SourceContext context);
}
