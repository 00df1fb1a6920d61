/*
 * An interface that declares no members of its own.
 */
package web;

public interface ConfirmDialog {
}
