// Stand-in for Firebase Dynamic Links' DynamicLink and its builders (the Firebase SDK isn't served
// here). No shortening server can be reached, so the "short" link is the long link: the domain
// prefix with link, apn, st, sd and si as query parameters. A builder without a domain prefix or a
// link answers a failed Task.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    private DynamicLink() {
    }

    public static class Builder {

        private String domainUriPrefix;
        private Uri link;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder() {
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            androidParameters = parameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            socialMetaTagParameters = parameters;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (domainUriPrefix == null || domainUriPrefix.isEmpty()) {
                return Tasks.forException(new IllegalArgumentException("No domain URI prefix set"));
            }
            if (link == null) {
                return Tasks.forException(new IllegalArgumentException("No link set"));
            }
            Uri prefix = Uri.parse(domainUriPrefix);
            Uri.Builder builder = prefix.buildUpon();
            if (prefix.getPath() == null || prefix.getPath().isEmpty()) {
                builder.path("/");
            }
            builder.appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                appendIfSet(builder, "apn", androidParameters.packageName);
            }
            if (socialMetaTagParameters != null) {
                appendIfSet(builder, "st", socialMetaTagParameters.title);
                appendIfSet(builder, "sd", socialMetaTagParameters.description);
                appendIfSet(builder, "si", socialMetaTagParameters.imageUrl == null
                        ? null : socialMetaTagParameters.imageUrl.toString());
            }
            // The returned Task is already complete, whereas the SDK's Task completes only once
            // the shortening service has answered over the network.
            return Tasks.forResult(new LongLink(builder.build()));
        }

        private static void appendIfSet(Uri.Builder builder, String key, String value) {
            if (value != null) {
                builder.appendQueryParameter(key, value);
            }
        }
    }

    public static class AndroidParameters {

        final String packageName;

        private AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static class Builder {

            private final String packageName;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static class SocialMetaTagParameters {

        final String title;
        final String description;
        final Uri imageUrl;

        private SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static class Builder {

            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }

    private static class LongLink implements ShortDynamicLink {

        private final Uri shortLink;

        LongLink(Uri shortLink) {
            this.shortLink = shortLink;
        }

        @Override
        public Uri getShortLink() {
            return shortLink;
        }

        @Override
        public String toString() {
            return "ShortDynamicLink{shortLink=" + shortLink + "}";
        }
    }
}
