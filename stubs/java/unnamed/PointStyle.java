/*
 * Holds only CIRCLE; the library's enum has more styles.
 */
package unnamed;

/**
 * Stand-in for the chart library's point styles (stubs/, see README). The stand-in's drawing marks
 * no points.
 */
public enum PointStyle {
    CIRCLE
}
