package unnamed;

/**
 * Posted on the event bus to close the scene pages that listen for it.
 */
public class ScenePageCloseEventBean {
}
