package unnamed;

/**
 * The host context an embedding program hands to MainClass.
 */
public interface AppContext {
}
