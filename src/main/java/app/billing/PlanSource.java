/*
 * Tells a plan listener what caused the reported plan update.
 */
package app.billing;

public enum PlanSource {
    Unknown,
    BasedOnResults,
    BasedOnPurchase
}
