package text;

/**
 * Declares no members of its own, so all its behaviour comes from TextFacadeBase.
 */
public class TextFacade extends TextFacadeBase {}
