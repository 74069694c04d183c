package lineas;

/**
 * A bus line, shown in the lines list by its number and name.
 */
public final class LineaItem {
    public final int id;
    public final String name;

    public LineaItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        // A line appears as its number, a middle dot and its name, for example "12 · " followed by
        // the name.
        return id + " · " + name;
    }
}
