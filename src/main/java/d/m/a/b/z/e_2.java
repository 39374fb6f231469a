package d.m.a.b.z;

/**
 * Network statistics of one live channel as the streaming engine reports them: round-trip time,
 * the slices and percentage lost on the first and second receive pass (min, max, average and the
 * count of groups at the max), the resend rounds and resent slices, the repeated slices, and the
 * group counts (timed out, overdue, over the cache, total). The averages are fractional; the rest
 * are whole counts. Every value starts at 0.
 */
public class e_2 {
    /** Round-trip time in ms. */
    public int a;

    /** Slices lost on the first pass: min, max, average; groups at the max percentage. */
    public int b;
    public int c;
    public double d;
    /** Percentage lost on the first pass: min, max, average. */
    public int e;
    public int f;
    public double g;
    public int h;

    /** Slices lost on the second pass: min, max, average. */
    public int i;
    public int j;
    public double k;
    /** Percentage lost on the second pass: min, max, average; groups at the max percentage. */
    public int l;
    public int m;
    public double n;
    public int o;

    /** Groups timed out, overdue, dropped over the cache. */
    public int p;
    public int q;
    public int r;

    /** Resend rounds: min, max, average. */
    public int s;
    public int t;
    public double u;
    /** Resent slices: min, max, average; groups resent. */
    public int v;
    public int w;
    public double x;
    public int y;

    /** Repeated slices: min, max, average; groups with repeats. */
    public int z;
    public int A;
    public double B;
    public int C;

    /** All groups. */
    public int D;

    /**
     * Takes over every value of the given report, so this holds the latest one.
     */
    public void a(e_2 other) {
        a = other.a;
        b = other.b;
        c = other.c;
        d = other.d;
        e = other.e;
        f = other.f;
        g = other.g;
        h = other.h;
        i = other.i;
        j = other.j;
        k = other.k;
        l = other.l;
        m = other.m;
        n = other.n;
        o = other.o;
        p = other.p;
        q = other.q;
        r = other.r;
        s = other.s;
        t = other.t;
        u = other.u;
        v = other.v;
        w = other.w;
        x = other.x;
        y = other.y;
        z = other.z;
        A = other.A;
        B = other.B;
        C = other.C;
        D = other.D;
    }
}
