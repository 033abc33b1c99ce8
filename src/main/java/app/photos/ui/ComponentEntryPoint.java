package app.photos.ui;

/** Service component as PhotoDataSourceService's injector (GeneratedComplicationService injects it). */
public interface ComponentEntryPoint {
}
