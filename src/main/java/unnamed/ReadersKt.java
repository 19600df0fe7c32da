/*
 * Copies every character from a Reader to a Writer and returns the count. readText uses this to
 * read a Reader fully into a String through a StringWriter with an 8192-character buffer.
 */
package unnamed;

import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public final class ReadersKt {
    public static final long copyTo(Reader reader, Writer out, int bufferSize) {
		try {
			ArgChecks.checkNotNullParameter(reader, "<this>");
			ArgChecks.checkNotNullParameter(out, "out");
			char[] buffer = new char[bufferSize];
			long bytesCopied = 0L;
			// The loop ends when read returns -1; neither the reader nor the writer is closed
			// here.
			for (int bytes = reader.read(buffer); bytes >= 0; bytes = reader.read(buffer)) {
				out.write(buffer, 0, bytes);
				bytesCopied += bytes;
			}
			return bytesCopied;
		} catch (Throwable thrown) {
			// Checked exceptions such as IOException pass through unchanged even though the method
			// does not declare them.
			throw sneakyThrow(thrown);
		}
	}

    public static long copyToWithDefaults(Reader reader, Writer out, int bufferSize, int defaultsMask, Object marker) {
		// Bit 2 of the mask means no buffer size was given, so 8192 replaces it; readText passes 0
		// with mask 2 and therefore gets 8192.
		if ((defaultsMask & 2) != 0) bufferSize = 8192;
		return copyTo(reader, out, bufferSize);
	}
    
    public static final String readText(Reader reader) {
		ArgChecks.checkNotNullParameter(reader, "<this>");
		StringWriter buffer = new StringWriter();
		copyToWithDefaults(reader, (Writer)buffer, 0, 2, null);
		String string = buffer.toString();
		ArgChecks.checkNotNullExpressionValue(string, "buffer.toString()");
		return string;
	}

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
