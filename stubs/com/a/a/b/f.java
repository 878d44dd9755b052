// Stand-in for the view-click stream library, not served under this name: d(view) is the view's
// clicks, j(filter) lets a click through when the filter says true, g(action) subscribes.
package com.a.a.b;

import android.view.View;

import rx.d.c_2;
import rx.d.o;

public class f {
    private final View view;
    private final o<Void, Boolean> filter;

    private f(View view, o<Void, Boolean> filter) {
        this.view = view;
        this.filter = filter;
    }

    public static f d(View view) {
        return new f(view, null);
    }

    public f j(o<Void, Boolean> filter) {
        return new f(view, filter);
    }

    /** Replaces the view's click listener. */
    public void g(final c_2<Void> action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filter == null || filter.a(null)) {
                    action.a(null);
                }
            }
        });
    }
}
