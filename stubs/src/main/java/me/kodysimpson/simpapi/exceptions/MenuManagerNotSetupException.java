// Stand-in for the menu library's MenuManagerNotSetupException.
package me.kodysimpson.simpapi.exceptions;

public class MenuManagerNotSetupException extends Exception {
}
