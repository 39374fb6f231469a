package app.proxy.stream;

import android.os.Build;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * Decrypts a stream in chunks of bufferSize through cipher.update, with doFinal at end of input.
 * Mark and reset are unsupported.
 */
public class DecryptingInputStream extends FilterInputStream {

    private InputStream source;

    private Cipher cipher;

    private byte[] inputBuffer;

    private byte[] buffer;

    private boolean endOfStream = false;

    private int position = 0;

    private int limit = 0;

    private boolean closed = false;


    /**
     * Mark and reset are not supported.
     *
     * @return always false
     */
    @Override
    public boolean markSupported() {
        return false;
    }


    public DecryptingInputStream(InputStream source, Cipher cipher, int bufferSize) {
        super(source);
        this.inputBuffer = new byte[bufferSize];
        this.source = source;
        this.cipher = cipher;
    }


    private int fillBuffer() throws IOException {
        if (endOfStream) {
            return -1;
        }

        position = 0;
        limit = 0;
        final int inputLength = inputBuffer.length;
        // Output may exceed input by up to a block plus any pending bytes, so the buffer is sized
        // from the cipher, not from the input.
        final int outputSize = cipher.getOutputSize(inputLength);

        if ((buffer == null) || (outputSize > buffer.length)) {
            buffer = new byte[outputSize];
        }

        // A read of zero bytes, or an update that yields no output while the cipher holds a
        // partial block, gives limit 0, which callers loop on.
        final int readBytes = source.read(inputBuffer);
        if (readBytes == -1) {
            endOfStream = true;

            try {
                // At end of input doFinal flushes the last block and checks padding or the
                // authentication tag, so corrupt data fails here as an IOException.
                limit = cipher.doFinal(buffer, 0);
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                // The buffer is dropped on failure, so a later call starts with a new one.
                buffer = null;
                throw new IOException(e);
            } catch (ShortBufferException e) {
                buffer = null;
                throw new IllegalStateException("ShortBufferException is not expected", e);
            }
        } else {
            try {
                limit = cipher.update(inputBuffer, 0, readBytes, buffer, 0);
            } catch (IllegalStateException e) {
                buffer = null;
                throw e;
            } catch (ShortBufferException e) {
                buffer = null;
                throw new IllegalStateException("ShortBufferException is not expected", e);
            }
        }
        return limit;
    }

    /**
     * @return the number of bytes actually available before next reading from {@code InputStream} would block.
     */
    @Override
    public int available() {
        return limit - position;
    }

    /**
     * @throws IOException BadPaddingException
     *                     IllegalBlockSizeException is thrown when the total number of bytes processed
     *                     by the cipher is not an integral multiple of the cipher's block size when the encryption has
     *                     padding enabled
     *                     AEADBadTagException is thrown when the GCM or CCM tag does not validate when decrypting an encrypted stream with
     *                     the javax.crypto.Cipher's in GCM or CCM mode with the AEAD Tag at the end of the stream.
     *                     This exception does not exist before Android 4.4 (API level 19)
     */
    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }

        closed = true;
        source.close();

        // Finishing the cipher resets it for reuse. Only an AEAD tag failure is reported, and only
        // on API 19 and above; padding errors on an early close are ignored.
        if (!endOfStream) {
            try {
                cipher.doFinal();
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                GeneralSecurityException generalSecurityException = e;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && e instanceof AEADBadTagException) {
                    throw new IOException(generalSecurityException);
                }
            }
        }
        position = 0;
        limit = 0;
    }

    /**
     * @throws IOException If the {@code InputStream} is already closed or other I/O errors occur
     *                     BadPaddingException, Block Size is not 1 and no padding is detected
     *                     AEADBadTagException The AEAD tag does not validate while decrypting GCM or CCM mode(since Android 4.4, API level 19)
     */
    @Override
    public int read() throws IOException {
        if (position >= limit) {
            int result = 0;
            // Keep filling until output appears or the stream ends, since one chunk may decrypt to
            // nothing.
            for (; result == 0; result = fillBuffer()) {
            }
            if (result == -1) {
                return -1;
            }
        }
        return buffer[position++] & 0xff;
    }

    @Override
    public long skip(long byteCount) {
        // Skips only within already decrypted bytes and never pulls more input, so it may return
        // less than requested, or 0.
        int currentAvailable = limit - position;
        if (byteCount > currentAvailable) {
            byteCount = currentAvailable;
        }
        if (byteCount < 0) {
            return 0;
        }
        position += byteCount;
        return byteCount;
    }

    /**
     * @throws IOException If the {@code InputStream} is already closed or other I/O errors occur
     *                     BadPaddingException, Block Size is not 1 and no padding is detected
     *                     AEADBadTagException The AEAD tag does not validate while decrypting GCM or CCM mode(since Android 4.4, API level 19)
     */
    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    /**
     * @throws IOException If the {@code InputStream} is already closed or other I/O errors occur
     *                     BadPaddingException, Block Size is not 1 and no padding is detected
     *                     AEADBadTagException The AEAD tag does not validate while decrypting GCM or CCM mode(since Android 4.4, API level 19)
     */
    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        // The buffer is filled before len is checked, so even a zero-length read can consume input
        // and return -1 at the end.
        if (position >= limit) {
            int result = 0;
            for (; result == 0; result = fillBuffer()) {
            }
            if (result == -1) {
                return -1;
            }
        }

        if (len <= 0) {
            return 0;
        }

        int currentAvailable = limit - position;
        if (len >= currentAvailable) {
            len = currentAvailable;
        }
        // A null target turns this into a skip of up to len bytes.
        if (buf != null) {
            System.arraycopy(buffer, position, buf, off, len);
        }
        position += len;
        return len;
    }
}
