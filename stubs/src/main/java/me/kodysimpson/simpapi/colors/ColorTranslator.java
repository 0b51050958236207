// Stand-in for the menu library's colour translator.
package me.kodysimpson.simpapi.colors;

public class ColorTranslator {

    // An & before a colour or format code becomes the section sign that the game reads.
    public static String translateColorCodes(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
