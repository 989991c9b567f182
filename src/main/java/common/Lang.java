package common;

/**
 * The platform's string checks (text.StringUtil) under the name the UDP transports use.
 */
public class Lang extends text.StringUtil {
}
