package com.talvidor.retrofit.models.syncservice;

/**
 * Answer of the sync server lookup: the normal ("std") and the debug sync server of a domain.
 */
public class SyncService {

    private Server std;
    private Server debug;

    public Server getStd() {
        return std;
    }

    public Server getDebug() {
        return debug;
    }

    /**
     * One sync server: host, port and whether it is reached over SSL.
     */
    public static class Server {

        private String server;
        private int port;
        private boolean ssl;

        public String getServer() {
            return server;
        }

        public int getPort() {
            return port;
        }

        public boolean getSsl() {
            return ssl;
        }
    }
}
