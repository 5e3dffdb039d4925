// Stand-in for the Intercom Android SDK's UserAttributes (io.intercom.android:intercom-sdk), which
// can't be had here. Only the members the app calls.
package io.intercom.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in: the attributes sent with {@link Intercom#updateUser}, built by {@link Builder}; custom
 * attributes are kept apart from the standard ones.
 */
public final class UserAttributes {

    private final Map<String, Object> attributes;
    private final Map<String, Object> customAttributes;

    private UserAttributes(Map<String, Object> attributes, Map<String, Object> customAttributes) {
        this.attributes = attributes;
        this.customAttributes = customAttributes;
    }

    @Override
    public String toString() {
        return attributes + " custom " + customAttributes;
    }

    /** Collects the user's attributes. */
    public static final class Builder {

        private final Map<String, Object> attributes = new LinkedHashMap<>();
        private final Map<String, Object> customAttributes = new LinkedHashMap<>();

        public Builder withCompany(Company company) {
            attributes.put("company", company);
            return this;
        }

        public Builder withName(String name) {
            attributes.put("name", name);
            return this;
        }

        public Builder withLanguageOverride(String languageOverride) {
            attributes.put("language_override", languageOverride);
            return this;
        }

        public Builder withCustomAttribute(String key, Object attribute) {
            customAttributes.put(key, attribute);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(new LinkedHashMap<>(attributes), new LinkedHashMap<>(customAttributes));
        }
    }
}
