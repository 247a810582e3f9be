package analytics.consent;

/**
 * Reports whether a feature is currently switched on.
 */
public interface Toggleable {
    boolean isEnabled();
}
