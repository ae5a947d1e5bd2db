package api;

import androidx.annotation.Nullable;

/**
 * Client of an API served by a bound service.
 */
public interface ApiClient {

    /**
     * Unbind from the service.
     *
     * @param reason The reason of the disconnection, for the log.
     */
    void disconnect(@Nullable String reason);
}
