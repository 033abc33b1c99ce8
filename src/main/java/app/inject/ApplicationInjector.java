package app.inject;

/** The singleton component as PhotoApplication sees it; the application itself gets nothing injected. */
public interface ApplicationInjector {
}
