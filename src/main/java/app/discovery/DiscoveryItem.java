/*
 * Contract for a discoverable entry with an id, a title and a refresh operation.
 */
package app.discovery;

public interface DiscoveryItem
{
    String getId();
    
    String getTitle();
    
    void refresh();
}
