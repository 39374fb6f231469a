/*
 * Lists the user groups used for filtering, with ALL beside the paid, trial and pre-paid groups.
 */
package app.filter;

public enum UserCategory {
    ALL,
    PAID_USERS,
    TRIAL_USERS,
    PRE_PAID_USERS
}
