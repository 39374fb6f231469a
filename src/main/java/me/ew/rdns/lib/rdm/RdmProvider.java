/*
 * Source of RdmData that states whether it joins boot-time and hourly polls.
 */
package me.ew.rdns.lib.rdm;

public interface RdmProvider {

    boolean isTimerSync();

    boolean isBootSync();

    RdmData fetchRdm(RdmData currentRdmData);
}
