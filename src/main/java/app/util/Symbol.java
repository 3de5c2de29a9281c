package app.util;

/**
 * A named marker value, compared by identity; the name is only for reading (kotlinx.coroutines
 * keeps its own such marker internal).
 */
public final class Symbol {
    public final String symbol;

    public Symbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
