package app.clock.listeners;

public class OptionItem {
    /**
     * summary is stored in key, and action is stored in summary.
     */
    public OptionItem(final String name, final int mode, final String summary, final String action) {
        this.name = name;
        this.key = summary;
        this.kind = mode;
        this.summary = action;
    }
    public final String name;
    public final String key;
    public final int kind;
    public final String summary;
}
