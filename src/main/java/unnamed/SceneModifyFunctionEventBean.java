package unnamed;

import java.util.Map;

/**
 * Changed function values (dp id to value) for the open function list.
 */
public class SceneModifyFunctionEventBean {

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
