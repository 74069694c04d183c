package model;

/**
 * A bus stop: its number, name, position and whether it is a favourite. Stops are equal when their
 * numbers are, so a list can be searched with a Stop built from the number alone.
 */
public final class Stop {
    public final int id;
    public String name;
    public double latitude;
    public double longitude;
    public boolean favorite;

    public Stop(int id) {
        this.id = id;
    }

    public Stop(int id, String name, double latitude, double longitude, boolean favorite) {
        this(id);
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.favorite = favorite;
    }

    @Override
    public boolean equals(Object o) {
        // Only the number is compared, so Stops with different names, positions or favourite flags
        // are equal.
        return o instanceof Stop && ((Stop) o).id == id;
    }

    @Override
    public int hashCode() {
        // The number itself is the hash, which keeps it consistent with equals.
        return id;
    }
}
