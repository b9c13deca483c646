/*
 * Mutable record of an entry's index, priority and six text fields, written through setters or the
 * public fields. There are no getters, so readers use the fields directly; ints left unset stay 0
 * and strings stay null.
 */
package tlv;

public class EntryMetadata {
    public int index;
    public String description;
    public String version;
    public String category;
    public String author;
    public int priority;
    public String source;
    public String title;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
