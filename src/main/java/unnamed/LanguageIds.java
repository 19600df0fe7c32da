/*
 * Holds two integer constants, one of them assigned in a static initializer.
 */
package unnamed;

public final class LanguageIds {
    public static final int idaLanguages;
    public static final int idsLanguages = 2130903043;

    static {
        idaLanguages = 2130903042;
    }


}
