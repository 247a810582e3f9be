/*
 * Access levels PurchaseManager assigns: free by default, Core, or Plus.
 */
package app.billing;

public enum RetouchPlan {
    RetouchFree,
    RetouchCore,
    RetouchPlus
}
