package text;

import java.util.Set;

/** Languages whose titles are shown in the dotted typeface (those written in the Latin alphabet). */
public final class TextStyleLanguages {
    private TextStyleLanguages() {
    }

    public static final Set<String> dottedLanguages = Set.of("en", "de", "fr", "es", "it", "nl", "pt", "sv", "da", "nb", "fi", "pl", "cs", "ro", "hu", "tr", "id", "ms", "vi");
}
