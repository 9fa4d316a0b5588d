package unnamed;

/**
 * A number pad key's code and the label shown on it, as KeyboardHelper shuffles them.
 */
public class KeyLabel {
    /**
     * Code and label are set once in the constructor, so a key keeps its label.
     */
    private final int code;
    private final String label;

    public KeyLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
