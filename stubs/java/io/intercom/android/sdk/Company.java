// Stand-in for the Intercom Android SDK's Company (io.intercom.android:intercom-sdk), which can't
// be had here. Only the members the app calls.
package io.intercom.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in: the company a user belongs to, as its attributes, built by {@link Builder}.
 */
public final class Company {

    private final Map<String, Object> attributes;

    private Company(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return attributes.toString();
    }

    /** Collects the company's attributes. */
    public static final class Builder {

        private final Map<String, Object> attributes = new LinkedHashMap<>();

        public Builder withCompanyId(String companyId) {
            attributes.put("company_id", companyId);
            return this;
        }

        public Builder withName(String name) {
            attributes.put("name", name);
            return this;
        }

        public Company build() {
            return new Company(new LinkedHashMap<>(attributes));
        }
    }
}
