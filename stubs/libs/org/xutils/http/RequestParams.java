// Stand-in for xUtils3 (org.xutils), which no registry serves: the URL, headers, parameters and body of a request.
package org.xutils.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters go into the query of a GET and into the form body of a POST. A body content
 * replaces the form body, sent as JSON when asJsonContent is set. With a save file path the
 * reply is written to that file and handed over as a File.
 */
public class RequestParams {
    final String uri;
    final List<String[]> headers = new ArrayList<>();
    final List<String[]> parameters = new ArrayList<>();
    boolean asJsonContent;
    String bodyContent;
    String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /**
     * Replaces every header of that name.
     */
    public void setHeader(String name, String value) {
        headers.removeIf(h -> h[0].equalsIgnoreCase(name));
        headers.add(new String[]{name, value});
    }

    /**
     * Adds a header, keeping any earlier ones of the same name.
     */
    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addParameter(String name, Object value) {
        parameters.add(new String[]{name, value == null ? "" : String.valueOf(value)});
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public void setBodyContent(String content) {
        this.bodyContent = content;
    }

    /**
     * Accepted for downloads; every download here starts from the beginning.
     */
    public void setAutoResume(boolean autoResume) {
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(uri);
        for (int i = 0; i < parameters.size(); i++) {
            sb.append(i == 0 && !uri.contains("?") ? '?' : '&')
                    .append(parameters.get(i)[0]).append('=').append(parameters.get(i)[1]);
        }
        return sb.toString();
    }
}
