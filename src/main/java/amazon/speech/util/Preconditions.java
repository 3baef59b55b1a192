package amazon.speech.util;

import java.util.Collection;

/**
 * guava like class to centralize pre-condition checking.
 */
public class Preconditions {
    /**
     * Checks that one or more parameters are not null.
     * @param args - arguments
     */
    public static void checkNotNull(Object...args) {
        // A null varargs array or a call with no arguments is rejected rather than passing
        // vacuously.
        if (args == null || args.length == 0) {
            throw new IllegalArgumentException("No arguments");
        }
        for (Object arg : args) {
            if (arg == null) {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Checks the collections are not empty.
     * @param args - collections
     */
    public static void checkNotEmpty(Collection<?>... args) {
        // Rejects a null array or a null element first, so isEmpty below never runs on null.
        checkNotNull(args);
        for (Collection<?> arg : args) {
            if (arg.isEmpty()) {
                throw new IllegalArgumentException("collection " + arg + " is empty");
            }
        }
    }
}
