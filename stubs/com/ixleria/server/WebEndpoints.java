package com.ixleria.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The web and Weex pages of the server stand-in: rows of the table "pages" ({@code name},
 * {@code html}), served at {@code /pages/{name}}.
 */
class WebEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(StandInServer server) {
        final Store store = server.getStore();
        server.on("/pages/{name}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                for (Map<String, Object> page : store.table("pages")) {
                    if (page.get("name").equals(request.get("name"))) {
                        return String.valueOf(page.get("html")).getBytes(StandardCharsets.UTF_8);
                    }
                }
                return null;
            }
        });
    }
}
