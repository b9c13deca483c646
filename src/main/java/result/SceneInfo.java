package result;

/**
 * A place around a location: id, name, category id and name, and type.
 */
public class SceneInfo {
    private final String id;
    private final String name;
    private final int categoryId;
    private final String categoryName;
    private final String type;

    public SceneInfo(String id, String name, int categoryId, String categoryName, String type) {
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.type = type;
    }
}
