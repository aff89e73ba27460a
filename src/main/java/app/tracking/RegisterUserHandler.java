/*
 * Registration happens in the constructor, and each init call registers another new
 * RegisterUserEventHandler on the given bus.
 */
package app.tracking;

import app.login.EventBus;
import app.sdk.util.Logger;

public final class RegisterUserHandler {

    public RegisterUserHandler(EventBus bus) {
        init(bus);
    }

    public void init(EventBus bus) {
        Logger.debug("RegisterUserHandler - init--");
        bus.register(new RegisterUserEventHandler(this));
    }

}
