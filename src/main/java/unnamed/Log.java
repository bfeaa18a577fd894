/*
 * Prints each logged value to standard output and forwards it to the LogCanvas set through
 * setLogger, which must be set before log is called.
 */
package unnamed;

public final class Log {
    private static LogCanvas logger = null;

    private Log() {
    }

    public static void setLogger(LogCanvas logger) {
        Log.logger = logger;
    }

    public static void log(Object o) {
        System.out.println(o);
        // Severity 0 is used only for Exception; other Throwables get 2 but still use the two-line
        // format.
        int severity = !(o instanceof Exception) ? 2 : 0;
        if (o instanceof Throwable) {
            Throwable t = (Throwable) o;
            String message = t.getClass().getName();
            int index = message.lastIndexOf('.');
            // Keeps the simple class name, e.g. java.io.IOException becomes IOException.
            if (index != -1) message = message.substring(index + 1);
            logger.addLine("Exception : " + message, severity);
            logger.addLine("Message : " + t.getMessage(), severity);
        } else {
            logger.addLine(String.valueOf(o), severity);
        }
    }
}
