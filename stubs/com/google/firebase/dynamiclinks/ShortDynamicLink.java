// Stand-in for Firebase Dynamic Links' ShortDynamicLink (the Firebase SDK isn't served here).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
