/*
 * Stand-in for UltraLite's StreamHTTPParms, part of the small replacement of the UltraLite Java
 * API in stubs/. Written from its callers in com.talvidor.dao.Dao.
 */
package com.sap.ultralitejni17;

/** Where the synchronisation server is: host and port, over HTTP. */
public class StreamHTTPParms {

    private String host;
    private int port;

    StreamHTTPParms() {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
