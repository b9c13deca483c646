package result;

import java.io.Serializable;

/**
 * 场景（主场景、子场景、地点、附近地点）
 */
public class SceneInfo implements Serializable {
    public final String id;
    public final String name;
    public final int categoryId;
    public final String categoryName;
    public final String type;

    public SceneInfo(String id, String name, int categoryId, String categoryName, String type) {
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.type = type;
    }
}
