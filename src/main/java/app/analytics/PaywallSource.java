package app.analytics;

/**
 * Where the paywall was opened from.
 */
public enum PaywallSource {
    KPaywallSourceTypeAppOpening,
    KPaywallSourceTypeExportAction,
    KPaywallSourceTypeExportUpgradeButton,
    KPaywallSourceTypeWorkspaceBanner,
    KPaywallSourceTypeSubscriptionScreen
}
