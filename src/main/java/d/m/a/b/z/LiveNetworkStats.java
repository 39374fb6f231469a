/*
 * A mutable bag of public fields with no logic besides copyFrom: a report is copied field by field
 * into one kept instance, so readers see the latest values. The int fields are counts, or ms for
 * rttMs; the six avg fields are double. copyFrom overwrites every field, so nothing from an
 * earlier report survives.
 */
package d.m.a.b.z;

/**
 * Network statistics of one live channel as the streaming engine reports them: round-trip time,
 * the slices and percentage lost on the first and second receive pass (min, max, average and the
 * count of groups at the max), the resend rounds and resent slices, the repeated slices, and the
 * group counts (timed out, overdue, over the cache, total). The averages are fractional; the rest
 * are whole counts. Every value starts at 0.
 */
public class LiveNetworkStats {
    /** Round-trip time in ms. */
    public int rttMs;

    /** Slices lost on the first pass: min, max, average; groups at the max percentage. */
    public int minFirstLostSlices;
    public int maxFirstLostSlices;
    /**
     * Kept as double so a fractional mean such as 1.5 is not cut to 1.
     */
    public double avgFirstLostSlices;
    /** Percentage lost on the first pass: min, max, average. */
    public int minFirstLostPercent;
    public int maxFirstLostPercent;
    /**
     * A percentage that may be fractional, unlike the whole-number min and max beside it.
     */
    public double avgFirstLostPercent;
    public int maxFirstLostGroupCount;

    /** Slices lost on the second pass: min, max, average. */
    public int minSecondLostSlices;
    public int maxSecondLostSlices;
    /**
     * A double, like the other averages.
     */
    public double avgSecondLostSlices;
    /** Percentage lost on the second pass: min, max, average; groups at the max percentage. */
    public int minSecondLostPercent;
    public int maxSecondLostPercent;
    public double avgSecondLostPercent;
    /**
     * Counts the groups whose second-pass loss reached maxSecondLostPercent.
     */
    public int maxSecondLostGroupCount;

    /** Groups timed out, overdue, dropped over the cache. */
    public int timeoutGroupCount;
    public int overdueGroupCount;
    /**
     * Groups dropped because they no longer fit the cache.
     */
    public int overCacheGroupCount;

    /** Resend rounds: min, max, average. */
    public int minResendRounds;
    public int maxResendRounds;
    /**
     * A fractional mean of resend rounds per group.
     */
    public double avgResendRounds;
    /** Resent slices: min, max, average; groups resent. */
    public int minResendSlices;
    public int maxResendSlices;
    public double avgResendSlices;
    /**
     * The number of groups that needed any resend.
     */
    public int resendGroupCount;

    /** Repeated slices: min, max, average; groups with repeats. */
    public int minRepeatSlices;
    public int maxRepeatSlices;
    public double avgRepeatSlices;
    /**
     * The number of groups in which repeats were seen.
     */
    public int repeatGroupCount;

    /** All groups. */
    public int groupCount;

    /**
     * Takes over every value of the given report, so this holds the latest one.
     */
    public void copyFrom(LiveNetworkStats other) {
        // Every field is copied, including all averages; a null other throws NullPointerException
        // before any field changes.
        rttMs = other.rttMs;
        minFirstLostSlices = other.minFirstLostSlices;
        maxFirstLostSlices = other.maxFirstLostSlices;
        avgFirstLostSlices = other.avgFirstLostSlices;
        minFirstLostPercent = other.minFirstLostPercent;
        maxFirstLostPercent = other.maxFirstLostPercent;
        avgFirstLostPercent = other.avgFirstLostPercent;
        maxFirstLostGroupCount = other.maxFirstLostGroupCount;
        minSecondLostSlices = other.minSecondLostSlices;
        maxSecondLostSlices = other.maxSecondLostSlices;
        avgSecondLostSlices = other.avgSecondLostSlices;
        minSecondLostPercent = other.minSecondLostPercent;
        maxSecondLostPercent = other.maxSecondLostPercent;
        avgSecondLostPercent = other.avgSecondLostPercent;
        maxSecondLostGroupCount = other.maxSecondLostGroupCount;
        timeoutGroupCount = other.timeoutGroupCount;
        overdueGroupCount = other.overdueGroupCount;
        overCacheGroupCount = other.overCacheGroupCount;
        minResendRounds = other.minResendRounds;
        maxResendRounds = other.maxResendRounds;
        avgResendRounds = other.avgResendRounds;
        minResendSlices = other.minResendSlices;
        maxResendSlices = other.maxResendSlices;
        avgResendSlices = other.avgResendSlices;
        resendGroupCount = other.resendGroupCount;
        minRepeatSlices = other.minRepeatSlices;
        maxRepeatSlices = other.maxRepeatSlices;
        avgRepeatSlices = other.avgRepeatSlices;
        repeatGroupCount = other.repeatGroupCount;
        // The total group count comes last, so after this every field matches other.
        groupCount = other.groupCount;
    }
}
