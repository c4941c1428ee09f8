/*
 * Abstract base for named handlers that each receive a ControllerResult.
 */
package app.controller;

public abstract class Controller {
    public String name;

    public abstract void handle(ControllerResult result);
}
