package app.analytics;

public class PaywallSourceNames {

    /**
     * The name sent with the paywall's analytics, e.g. "ExportAction".
     */
    public static String nameOf(PaywallSource source) {
        return source.name().substring("KPaywallSourceType".length());
    }
}
