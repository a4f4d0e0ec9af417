package unnamed;

/**
 * The scene-editing session seen from the function list.
 */
public class SceneSessionManager {

    /**
     * Called when the function list page closes; the editor below still shows the edit scene.
     */
    public static void clear() {
    }
}
