// Stand-in for AdMob's RequestConfiguration (settings are accepted, none is used).
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    /**
     * Starts from no settings; the SDK's builder copies the current ones.
     */
    public Builder toBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
