/*
 * An empty class with no fields or methods, only the implicit constructor.
 */
package app.download;

public class DownloadDefaults {
}
