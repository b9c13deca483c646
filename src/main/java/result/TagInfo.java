package result;

import java.io.Serializable;

/**
 * 位置标签
 */
public class TagInfo implements Serializable {
    public final String id;
    public final String name;

    public TagInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
