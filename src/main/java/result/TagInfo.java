package result;

/**
 * A tag of a location: id and name.
 */
public class TagInfo {
    private final String id;
    private final String name;

    public TagInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
