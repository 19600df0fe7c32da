package unnamed;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The seeded scrambler of the study file body and the database copy, written for this project: it
 * adds nothing to the length and XORs each byte with the next byte of a 15-bit linear
 * congruential sequence started from the seed, so Input(seed) reads back exactly what Output(seed)
 * wrote. Only files written by this app read back.
 */
public class ScrambledStreams {

    private static class KeyStream {
        private int state;

        KeyStream(int seed) {
            state = seed;
        }

        int next() {
            state = state * 1103515245 + 12345;
            return (state >>> 16) & 0x7fff;
        }
    }

    /**
     * Writes through at once: nothing is buffered, so closing only the wrapped stream loses
     * nothing. close() closes the wrapped stream.
     */
    public static class Output extends FilterOutputStream {
        private final KeyStream keyStream;

        public Output(OutputStream out, int seed) {
            super(out);
            keyStream = new KeyStream(seed);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b ^ keyStream.next());
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            byte[] scrambled = new byte[len];
            for (int i = 0; i < len; i++)
                scrambled[i] = (byte) (b[off + i] ^ keyStream.next());
            out.write(scrambled, 0, len);
        }
    }

    /**
     * Reads the wrapped stream to its end and returns the bytes as they were before Output
     * scrambled them.
     */
    public static class Input extends FilterInputStream {
        private final KeyStream keyStream;

        public Input(InputStream in, int seed) {
            super(in);
            keyStream = new KeyStream(seed);
        }

        @Override
        public int read() throws IOException {
            int b = in.read();
            return b < 0 ? b : (b ^ keyStream.next()) & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = in.read(b, off, len);
            for (int i = 0; i < n; i++)
                b[off + i] = (byte) (b[off + i] ^ keyStream.next());
            return n;
        }
    }
}
