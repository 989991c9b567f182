package text;

/**
 * The platform's string checks (StringUtil) under the name its callers use.
 */
public class TextChecks extends StringUtil {
}
