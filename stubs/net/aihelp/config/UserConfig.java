// Stand-in for the AIHelp support SDK (net.aihelp), not served here: called members only.
package net.aihelp.config;

public class UserConfig {
    private final String userId;

    private UserConfig(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private String userId = "";

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(userId);
        }
    }
}
