// Stand-in for the Crosswalk web runtime (not served here): told of each navigation of its view.
package org.xwalk.core;

public class XWalkResourceClient {
    public XWalkResourceClient(XWalkView view) {
    }

    /** Returns true when the client takes the navigation over, false to let the view load it. */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }
}
