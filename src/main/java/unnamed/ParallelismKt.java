/*
 * Checks a parallelism level: any value below 1, such as 0 or -3, throws IllegalArgumentException
 * with the value in the message.
 */
package unnamed;

public final class ParallelismKt {
    public static final void checkParallelism(int parallelism) {
        boolean valid = parallelism >= 1;
        if (!valid) {
            String message = ArgChecks.concat("Expected positive parallelism level, but got ", parallelism);
            throw new IllegalArgumentException(message.toString());
        }
    }

}
