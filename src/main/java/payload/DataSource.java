package payload;

/**
 * The data source part of a service bundle (see bundle.ServiceBundle).
 */
public interface DataSource {
}
