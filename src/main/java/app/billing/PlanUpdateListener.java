/*
 * Receives the current plan and its source after each plan update.
 */
package app.billing;

public interface PlanUpdateListener {

    void onPlanUpdate(RetouchPlan currentPlan, PlanSource source);

}
