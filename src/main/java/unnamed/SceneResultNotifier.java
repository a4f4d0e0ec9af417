package unnamed;

/**
 * Tells the host that a scene task was saved (or that a notification package was bought), through
 * a listener the host sets.
 */
public class SceneResultNotifier {

    /**
     * What the host is told.
     */
    public interface ResultListener {

        void onResult(int resultCode);

        void onBuyResult(boolean isSuc, int type);
    }

    private static int resultCode;
    private static ResultListener listener;

    /**
     * Sets the listener; null stops the notices.
     */
    public static void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    public static void setResultCode(int code) {
        resultCode = code;
    }

    /**
     * Tells the listener the last result code set.
     */
    public static void notifyResult() {
        if (listener != null) {
            listener.onResult(resultCode);
        }
    }

    public static void notifyBuyResult(boolean isSuc, int type) {
        if (listener != null) {
            listener.onBuyResult(isSuc, type);
        }
    }
}
