package log;

/**
 * The platform logger (util.Logger) under the name this package's callers use.
 */
public class Logger extends util.Logger {
}
