package common;

/**
 * Empty type, only implemented.
 */
public interface Marker {
}
