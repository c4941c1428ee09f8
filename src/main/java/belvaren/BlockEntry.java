package belvaren;

public final class BlockEntry {

    public String stack = "";
    public String key = "";
    /**
     * Starts at 1 to count the sample that created the entry.
     */
    public int count = 1;

    public BlockEntry(String stack, String key) {
        this.stack = stack;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BlockEntry blockEntry = (BlockEntry) o;

        // equals also compares count, while hashCode uses only the stack. BelvaRen looks
        // entries up by the hashCode string, not by equals.
        if (count != blockEntry.count) return false;
        return stack.equals(blockEntry.stack);
    }

    @Override
    public int hashCode() {
        return stack.hashCode();
    }
}
