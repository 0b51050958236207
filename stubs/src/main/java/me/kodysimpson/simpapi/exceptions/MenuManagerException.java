// Stand-in for the menu library's MenuManagerException.
package me.kodysimpson.simpapi.exceptions;

public class MenuManagerException extends Exception {
}
