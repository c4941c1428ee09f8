/*
 * Controller passed to the reflectively started phone module; its handler ignores every result.
 */
package app.cardpay;

import app.controller.Controller;
import app.controller.ControllerResult;

public final class CPhoneEmptyCallback extends Controller {

    @Override
    public void handle(ControllerResult controllerResult) {
        // do nothing
    }

}
