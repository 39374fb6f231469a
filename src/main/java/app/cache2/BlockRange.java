/*
 * Describes a serializable, mutable span of positions [begin, end] with both ends inclusive, plus
 * the tests used on it: whether a position or span falls inside, and whether two spans touch or
 * overlap so they could be joined. The static helpers in BlockRanges hold all the arithmetic, and
 * each instance method hands itself to one of them as the range.
 */
package app.cache2;

import java.io.Serializable;

public class BlockRange implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Nothing checks that begin <= end; begin == end is a one-position range.
     */
    private long begin;
    private long end;

    public static class BlockRanges {
        public static boolean beginCovers(long position, BlockRange blockRange) {
            return position >= blockRange.begin;
        }

        /**
         * Inclusive on both sides: for [10,19], covers(10,19) is true and covers(10,20) is false.
         */
        public static boolean covers(long start, long end, BlockRange blockRange) {
            return start >= blockRange.getBegin() && end <= blockRange.getEnd();
        }

        public static boolean endCovers(long position, BlockRange blockRange) {
            return position <= blockRange.end;
        }

        // Last position of a span starting at start with the given length (inclusive).
        public static long endOfSpan(long start, long length) {
            // For start=10 and length=10 this gives 19, the inverse of spanLength(19, 10) = 10.
            return (start + length) - 1;
        }

        public static long getLength(BlockRange blockRange) {
            // Passes end first, matching spanLength's argument order; [10,19] gives 10.
            return spanLength(blockRange.end, blockRange.begin);
        }

        // True when the first range starts no later than right after the second one ends.
        public static boolean isLeftJoin(BlockRange blockRange, BlockRange other) {
            // Example: [20,29] against [10,19] tests 20 <= 20, which is true, so adjacent ranges
            // count as joinable; only begin against other.end is compared.
            return blockRange.begin <= other.end + 1;
        }

        public static boolean isRightJoin(BlockRange blockRange, BlockRange other) {
            // Swaps the arguments, so it tests other.begin <= blockRange.end + 1.
            return isLeftJoin(other, blockRange);
        }

        // Length of the inclusive range [begin, end].
        public static long spanLength(long end, long begin) {
            return (end - begin) + 1;
        }
    }

    /**
     * Leaves begin and end at 0, which getLength reports as 1.
     */
    public BlockRange() {
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass is never equal to a BlockRange.
        if (obj == null || BlockRange.class != obj.getClass()) {
            return false;
        }
        BlockRange blockRange = (BlockRange) obj;
        return this.begin == blockRange.begin && this.end == blockRange.end;
    }

    public long getBegin() {
        return this.begin;
    }

    public long getEnd() {
        return this.end;
    }

    public long getLength() {
        return BlockRanges.getLength(this);
    }

    @Override // java.lang.Object
    public int hashCode() {
        long begin = this.begin;
        // Folds each long to an int as Long.hashCode does and combines them as 31 * h(begin) +
        // h(end), using the same two fields as equals.
        int result = ((int) (begin ^ (begin >>> 32))) * 31;
        long end = this.end;
        return result + ((int) (end ^ (end >>> 32)));
    }

    public boolean isBeginCover(long position) {
        return BlockRanges.beginCovers(position, this);
    }

    public boolean isCover(long start, long end) {
        return BlockRanges.covers(start, end, this);
    }

    public boolean isEndCover(long position) {
        return BlockRanges.endCovers(position, this);
    }

    public boolean isOnLeftJoin(BlockRange blockRange) {
        return BlockRanges.isLeftJoin(this, blockRange);
    }

    public boolean isOnRightJoin(BlockRange blockRange) {
        return BlockRanges.isRightJoin(this, blockRange);
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    @Override // java.lang.Object
    public String toString() {
        // Produces a small JSON object, for example {"begin":10,"end":19}.
        return "{\"begin\":" + this.begin + ",\"end\":" + this.end + "}";
    }

    public BlockRange(long begin, long end) {
        this.begin = begin;
        this.end = end;
    }

    /**
     * Copies both fields from another range; a null argument throws NullPointerException.
     */
    public BlockRange(BlockRange blockRange) {
        this.begin = blockRange.begin;
        this.end = blockRange.end;
    }
}
