package unnamed;

/**
 * Posted on the event bus when a scene's enabled state is known to change.
 */
public class SceneStatusEvent {

    private final String sceneId;
    private final boolean enabled;

    public SceneStatusEvent(String sceneId, boolean enabled) {
        this.sceneId = sceneId;
        this.enabled = enabled;
    }

    public String getSceneId() {
        return sceneId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
