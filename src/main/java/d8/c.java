package d8;

import e8.c0_2;

/**
 * Declares no members of its own, so all its behaviour comes from c0_2.
 */
public class c extends c0_2 {}
