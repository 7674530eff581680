package com.ixleria.server;

/**
 * The user centre's endpoints of the server stand-in.
 */
class UserEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(StandInServer server) {
    }
}
