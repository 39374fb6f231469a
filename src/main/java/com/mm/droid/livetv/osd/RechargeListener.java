package com.mm.droid.livetv.osd;

/**
 * Outcome of the recharge dialog shown when the service runs out.
 */
public interface RechargeListener {
    /**
     * The user chose to leave live TV.
     */
    void onExit();

    /**
     * The user asked to be reminded later.
     */
    void onLater();

    /**
     * The dialog went away.
     */
    void onDismiss();

    /**
     * The recharge went through.
     */
    void onSuccess();
}
