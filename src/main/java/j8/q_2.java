package j8;

/**
 * A named marker value, compared by identity; the name is only for reading (kotlinx.coroutines
 * keeps its own such marker internal).
 */
public final class q_2 {
    public final String a;

    public q_2(String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return "<" + a + ">";
    }
}
