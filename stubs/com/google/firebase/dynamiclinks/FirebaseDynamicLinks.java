// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (the Firebase SDK isn't served here):
// the entry point that starts a link builder.
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
