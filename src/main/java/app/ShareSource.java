package app;

/**
 * Where a send started: inside the app, or from another app's share sheet.
 */
public enum ShareSource {
    App,
    ShareExtension
}
