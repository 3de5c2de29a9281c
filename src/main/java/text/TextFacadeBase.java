package text;

/**
 * The open base that TextFacade extends. Kotlin's own text helpers sit on a final class, so this
 * holds nothing of its own.
 */
public class TextFacadeBase {
}
