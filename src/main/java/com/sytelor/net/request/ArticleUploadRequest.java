/*
 * Serializable pair of a url and a type, set by the constructor and left as public, mutable
 * fields.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class ArticleUploadRequest implements Serializable {
    public String url;
    public String type;

    public ArticleUploadRequest(String url, String type) {
        this.url = url;
        this.type = type;
    }
}
