/*
 * Stand-in for com.backblaze.erasure.ReedSolomon (Backblaze JavaReedSolomon), which no registry
 * serves. Only the members the app calls (create, decodeMissing). It does the real work: a
 * systematic Reed-Solomon code over GF(2^8) (generating polynomial 0x11D, generator 2), built from
 * a Vandermonde matrix whose top square is made the identity, so data shards are kept as they are
 * and parity shard r is row r of the coding matrix times the data shards.
 */
package com.backblaze.erasure;

public class ReedSolomon {

    private static final int FIELD_SIZE = 256;
    private static final int GENERATING_POLYNOMIAL = 29;
    private static final short[] LOG_TABLE = new short[FIELD_SIZE];
    private static final byte[] EXP_TABLE = new byte[FIELD_SIZE * 2 - 2];

    static {
        int b = 1;
        for (int log = 0; log < FIELD_SIZE - 1; log++) {
            EXP_TABLE[log] = (byte) b;
            EXP_TABLE[log + FIELD_SIZE - 1] = (byte) b;
            LOG_TABLE[b] = (short) log;
            b <<= 1;
            if (b >= FIELD_SIZE) {
                b = (b - FIELD_SIZE) ^ GENERATING_POLYNOMIAL;
            }
        }
    }

    private final int dataShardCount;
    private final int parityShardCount;
    private final int totalShardCount;
    private final byte[][] matrix;

    private ReedSolomon(int dataShardCount, int parityShardCount) {
        if (dataShardCount <= 0 || parityShardCount < 0 || dataShardCount + parityShardCount > 256) {
            throw new IllegalArgumentException("bad shard counts: " + dataShardCount + "+" + parityShardCount);
        }
        this.dataShardCount = dataShardCount;
        this.parityShardCount = parityShardCount;
        this.totalShardCount = dataShardCount + parityShardCount;
        byte[][] vandermonde = new byte[totalShardCount][dataShardCount];
        for (int r = 0; r < totalShardCount; r++) {
            for (int c = 0; c < dataShardCount; c++) {
                vandermonde[r][c] = exp((byte) r, c);
            }
        }
        byte[][] top = new byte[dataShardCount][];
        System.arraycopy(vandermonde, 0, top, 0, dataShardCount);
        this.matrix = times(vandermonde, invert(top));
    }

    public static ReedSolomon create(int dataShardCount, int parityShardCount) {
        return new ReedSolomon(dataShardCount, parityShardCount);
    }

    /**
     * Rebuilds the shards whose shardPresent entry is false, over byteCount bytes from offset.
     * Needs at least dataShardCount present shards.
     */
    public void decodeMissing(byte[][] shards, boolean[] shardPresent, int offset, int byteCount) {
        // Only the shard counts are checked in this stub. The library also throws
        // IllegalArgumentException when the shards differ in length, when offset or byteCount is
        // negative, or when offset plus byteCount runs past the shard length.
        if (shards.length != totalShardCount || shardPresent.length != totalShardCount) {
            throw new IllegalArgumentException("wrong number of shards: " + shards.length);
        }
        int numberPresent = 0;
        for (boolean present : shardPresent) {
            if (present) {
                numberPresent++;
            }
        }
        if (numberPresent == totalShardCount) {
            return;
        }
        if (numberPresent < dataShardCount) {
            throw new IllegalArgumentException("Not enough shards present");
        }

        // Rows of the coding matrix for the first dataShardCount present shards; inverting them
        // maps those shards back to the data shards.
        byte[][] subMatrix = new byte[dataShardCount][];
        byte[][] subShards = new byte[dataShardCount][];
        int subMatrixRow = 0;
        for (int i = 0; i < totalShardCount && subMatrixRow < dataShardCount; i++) {
            if (shardPresent[i]) {
                subMatrix[subMatrixRow] = matrix[i].clone();
                subShards[subMatrixRow] = shards[i];
                subMatrixRow++;
            }
        }
        byte[][] dataDecodeMatrix = invert(subMatrix);

        for (int i = 0; i < dataShardCount; i++) {
            if (!shardPresent[i]) {
                codeRow(dataDecodeMatrix[i], subShards, shards[i], offset, byteCount);
            }
        }

        byte[][] dataShards = new byte[dataShardCount][];
        System.arraycopy(shards, 0, dataShards, 0, dataShardCount);
        for (int i = dataShardCount; i < totalShardCount; i++) {
            if (!shardPresent[i]) {
                codeRow(matrix[i], dataShards, shards[i], offset, byteCount);
            }
        }
    }

    private static void codeRow(byte[] row, byte[][] inputs, byte[] output, int offset, int byteCount) {
        for (int b = offset; b < offset + byteCount; b++) {
            int value = 0;
            for (int c = 0; c < inputs.length; c++) {
                value ^= multiply(row[c], inputs[c][b]);
            }
            output[b] = (byte) value;
        }
    }

    private static byte multiply(byte a, byte b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return EXP_TABLE[LOG_TABLE[a & 0xff] + LOG_TABLE[b & 0xff]];
    }

    private static byte divide(byte a, byte b) {
        if (a == 0) {
            return 0;
        }
        if (b == 0) {
            throw new IllegalArgumentException("Argument 'divisor' is 0");
        }
        int logResult = LOG_TABLE[a & 0xff] - LOG_TABLE[b & 0xff];
        if (logResult < 0) {
            logResult += FIELD_SIZE - 1;
        }
        return EXP_TABLE[logResult];
    }

    private static byte exp(byte a, int n) {
        if (n == 0) {
            return 1;
        }
        if (a == 0) {
            return 0;
        }
        int logResult = (LOG_TABLE[a & 0xff] * n) % (FIELD_SIZE - 1);
        return EXP_TABLE[logResult];
    }

    private static byte[][] times(byte[][] left, byte[][] right) {
        int rows = left.length, inner = right.length, cols = right[0].length;
        byte[][] result = new byte[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int value = 0;
                for (int i = 0; i < inner; i++) {
                    value ^= multiply(left[r][i], right[i][c]);
                }
                result[r][c] = (byte) value;
            }
        }
        return result;
    }

    /** Gauss-Jordan inverse of a square matrix over GF(2^8). */
    private static byte[][] invert(byte[][] square) {
        int n = square.length;
        byte[][] work = new byte[n][2 * n];
        for (int r = 0; r < n; r++) {
            System.arraycopy(square[r], 0, work[r], 0, n);
            work[r][n + r] = 1;
        }
        for (int r = 0; r < n; r++) {
            if (work[r][r] == 0) {
                for (int below = r + 1; below < n; below++) {
                    if (work[below][r] != 0) {
                        byte[] tmp = work[r];
                        work[r] = work[below];
                        work[below] = tmp;
                        break;
                    }
                }
            }
            if (work[r][r] == 0) {
                throw new IllegalArgumentException("Matrix is singular");
            }
            if (work[r][r] != 1) {
                byte scale = divide((byte) 1, work[r][r]);
                for (int c = 0; c < 2 * n; c++) {
                    work[r][c] = multiply(work[r][c], scale);
                }
            }
            for (int other = 0; other < n; other++) {
                if (other != r && work[other][r] != 0) {
                    byte scale = work[other][r];
                    for (int c = 0; c < 2 * n; c++) {
                        work[other][c] ^= multiply(scale, work[r][c]);
                    }
                }
            }
        }
        byte[][] result = new byte[n][n];
        for (int r = 0; r < n; r++) {
            System.arraycopy(work[r], n, result[r], 0, n);
        }
        return result;
    }
}
