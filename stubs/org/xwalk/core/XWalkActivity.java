// Stand-in for the Crosswalk web runtime (not served here): its runtime is ready once the window is
// laid out, and onXWalkReady() is called then, once.
package org.xwalk.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

public abstract class XWalkActivity extends Activity {

    protected abstract void onXWalkReady();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final View decor = getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Ready at first layout here, while the real activity waits until the Crosswalk
                // runtime has loaded.
                decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onXWalkReady();
            }
        });
    }
}
