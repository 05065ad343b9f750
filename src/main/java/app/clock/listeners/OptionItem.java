package app.clock.listeners;

public class OptionItem {
    /**
     * imageResId is a drawable resource; packageSuffix is the package name after "com.pelteria.".
     */
    public OptionItem(final String name, final int imageResId, final String description, final String packageSuffix) {
        this.name = name;
        this.description = description;
        this.imageResId = imageResId;
        this.packageSuffix = packageSuffix;
    }
    public final String name;
    public final String description;
    public final int imageResId;
    public final String packageSuffix;
}
