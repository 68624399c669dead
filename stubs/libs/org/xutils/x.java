// Stand-in for xUtils3 (org.xutils), which no registry serves: the entry point to its HTTP client.
package org.xutils;

import org.xutils.http.HttpManagerImpl;

public final class x {
    private static final HttpManager HTTP = new HttpManagerImpl();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }
}
