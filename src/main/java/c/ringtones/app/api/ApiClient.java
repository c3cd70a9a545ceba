package c.ringtones.app.api;

import c.ringtones.app.config.AppConfig;

import h.Client;

/**
 * Makes the API client on AppConfig.baseUrl.
 */
public class ApiClient {
    public static Client getClient() {
        return new Client(AppConfig.baseUrl);
    }
}
