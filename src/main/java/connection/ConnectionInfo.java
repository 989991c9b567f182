package connection;

/**
 * The connection part of a ServiceBundle.
 */
public class ConnectionInfo {
}
