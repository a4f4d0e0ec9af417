package unnamed;

/**
 * The scene-editing session seen from the function list.
 */
public class SceneSessionManager {

    /**
     * Called when the function list page closes. It deliberately keeps the current edit scene,
     * because the editor below the page still shows it and saves from it; the page's own choices
     * live in its presenter and go with it. So there is nothing else to clear.
     */
    public static void clear() {
    }
}
